// Stand-in for OptionsPickerView of the com.bigkoo Android-PickerView library (no registry serves
// it): one wheel over the options given to setPicker, starting at setSelectOptions; 确定 hands the
// picked position to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * Shows a single wheel, so 确定 reports its position with the second and third positions always 0,
 * unlike the library's picker, which can link up to three wheels and reports the position of each.
 */
public class OptionsPickerView<T> extends PickerPanel {
    private final OnOptionsSelectListener listener;
    private final int selectOption;
    private final NumberPicker wheel;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.decorView);
        listener = builder.listener;
        selectOption = builder.selectOption;
        wheel = addWheel(null);
    }

    public void setPicker(List<T> options) {
        String[] texts = new String[options.size()];
        for (int i = 0; i < texts.length; i++) {
            T option = options.get(i);
            texts[i] = option instanceof IPickerViewData
                    ? ((IPickerViewData) option).getPickerViewText() : String.valueOf(option);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(texts.length - 1, 0));
        if (texts.length > 0) {
            wheel.setDisplayedValues(texts);
        }
        wheel.setValue(selectOption);
    }

    @Override
    protected void onSure(View v) {
        listener.onOptionsSelect(wheel.getValue(), 0, 0, v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int selectOption;
        private ViewGroup decorView;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSelectOptions(int option) {
            this.selectOption = option;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
