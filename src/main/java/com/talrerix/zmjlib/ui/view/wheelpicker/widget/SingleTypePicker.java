/*
 * Dialog with a single string wheel: the listener keeps the selected position and string, setData
 * resets them to the first entry, and onSure passes both to the SingleListener.
 */
package com.talrerix.zmjlib.ui.view.wheelpicker.widget;

import android.content.Context;
import android.widget.TextView;

import com.talrerix.zmjlib.R;
import com.talrerix.zmjlib.ui.view.wheelpicker.WheelPicker;

import java.util.List;

/**
 * 单集合数据选择器
 */
public class SingleTypePicker extends BasePicker {
    private WheelPicker wheelSingle;
    private TextView txtvLable;
    private String data;
    private int index;
    private SingleListener mListener;



    public SingleTypePicker(Context context) {
        super(context);

        setContentView(R.layout.view_picker_single_type);
        init();
        wheelSingle = (WheelPicker) findViewById(R.id.wheel_single_type_picker);
        wheelSingle.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // The qualified name is needed because the listener's parameter data hides the
                // field.
                SingleTypePicker.this.data = (String) data;
                index = position;
            }
        });
        txtvLable = (TextView) findViewById(R.id.wheel_single_type_label);
    }

    /**
     * The list must be non-empty, because its first element is read directly. Until setData runs,
     * data is null.
     */
    public void setData(List<String> dataList) {
        wheelSingle.setData(dataList);
        index = 0;
        data = dataList.get(index);
    }

    /**
     * The argument is a string resource id, resolved through the dialog's context.
     */
    public void setLabel(int label) {
        txtvLable.setText(mCxt.getString(label));
    }

    @Override
    public void onSure() {
        if (mListener != null) {
            mListener.onOptionSelected(index, data);
        }
    }

    public void setOnSingleListener(SingleListener listener) {
        mListener = listener;
    }

    public interface SingleListener {
        void onOptionSelected(int index, String data);
    }
}
