/*
 * Dialog with two independent string wheels. Each wheel's listener records its selected position
 * and string, and onSure passes both pairs to the DoubleListener. setData resets both selections
 * to index 0 with the first strings, so confirming without scrolling reports the first entries.
 * Until setData runs, both indexes are 0 and both strings are null.
 */
package com.talrerix.zmjlib.ui.view.wheelpicker.widget;

import android.content.Context;
import android.widget.TextView;

import com.talrerix.zmjlib.R;
import com.talrerix.zmjlib.ui.view.wheelpicker.WheelPicker;

import java.util.List;

/**
 * 双集合数据选择器
 */
public class DoubleTypePicker extends BasePicker {
    private WheelPicker wheelFirst;
    private WheelPicker wheelSecond;
    private TextView txtvLabel1st;
    private TextView txtvLabel2nd;

    private int index1st;
    private int index2nd;
    private String data1st;
    private String data2nd;
    private DoubleListener mListener;

    public DoubleTypePicker(Context context) {
        super(context);

        setContentView(R.layout.view_picker_double_type);
        init();

        wheelFirst = (WheelPicker) findViewById(R.id.wheel_double_type_picker_1st);
        wheelSecond = (WheelPicker) findViewById(R.id.wheel_double_type_picker_2nd);

        wheelFirst.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Each selection overwrites the stored pair, so the values sent on confirm are
                // those of the last item picked on this wheel.
                index1st = position;
                data1st = (String) data;
            }
        });
        wheelSecond.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                index2nd = position;
                data2nd = (String) data;
            }
        });

        txtvLabel1st = (TextView) findViewById(R.id.txtv_double_type_picker_1st);
        txtvLabel2nd = (TextView) findViewById(R.id.txtv_double_type_picker_2nd);

    }

    /**
     * Both lists must be non-empty, because the first element of each is read directly. Calling
     * this again resets both selections to the start.
     */
    public void setData(List<String> dataList1st, List<String> dataList2nd) {
        wheelFirst.setData(dataList1st);
        wheelSecond.setData(dataList2nd);
        index1st = 0;
        index2nd = 0;
        data1st = dataList1st.get(index1st);
        data2nd = dataList2nd.get(index2nd);
    }

    /**
     * The arguments are string resource ids, resolved through the dialog's context.
     */
    public void setLable(int label1st, int label2nd) {
        txtvLabel1st.setText(mCxt.getString(label1st));
        txtvLabel2nd.setText(mCxt.getString(label2nd));
    }

    @Override
    public void onSure() {
        if (mListener != null) {
            mListener.onOptionSelected(index1st, data1st, index2nd, data2nd);
        }
    }

    public void setOnDoubleListener(DoubleListener listener) {
        mListener = listener;
    }

    public interface DoubleListener {
        void onOptionSelected(int index1st, String data1st, int index2nd, String data2nd);
    }

}
