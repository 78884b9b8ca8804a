// Stand-in for OnDismissListener of the com.bigkoo Android-PickerView library (no registry serves
// it): told when a picker closes, with the picker.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
