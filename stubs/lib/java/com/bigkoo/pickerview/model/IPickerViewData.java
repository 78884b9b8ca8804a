// Stand-in for IPickerViewData of the com.bigkoo Android-PickerView library (no registry serves
// it): an option that gives the text the picker shows for it.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
