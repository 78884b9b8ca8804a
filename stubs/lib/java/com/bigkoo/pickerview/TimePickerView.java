// Stand-in for TimePickerView of the com.bigkoo Android-PickerView library (no registry serves
// it): wheels for the date and time fields that setType switches on, starting at setDate; 确定
// hands the picked date to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Keeps one Calendar in step with the shown wheels, each wheel change rewriting its fields, and
 * hands that Calendar's time to the listener on 确定; the date keeps the milliseconds of setDate's
 * Calendar, unlike the library's picker, whose picked date has zero milliseconds.
 */
public class TimePickerView extends PickerPanel {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};
    private static final int DAY = 2;

    private final OnTimeSelectListener listener;
    private final Calendar calendar;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(Builder builder) {
        super(builder.context, builder.decorView);
        listener = builder.listener;
        calendar = (Calendar) builder.date.clone();
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readWheels();
            }
        };
        for (int i = 0; i < FIELDS.length; i++) {
            if (builder.type[i]) {
                wheels[i] = addWheel(LABELS[i]);
                wheels[i].setMinValue(MIN[i]);
                wheels[i].setMaxValue(MAX[i]);
                wheels[i].setValue(value(i));
                wheels[i].setOnValueChangedListener(changed);
            }
        }
        readWheels();
    }

    private int value(int i) {
        return calendar.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
    }

    // The day is set last and kept within the picked month, so 31 March becomes 30 April.
    private void readWheels() {
        int day = wheels[DAY] != null ? wheels[DAY].getValue() : calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && i != DAY) {
                calendar.set(FIELDS[i], wheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            }
        }
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, lastDay));
        if (wheels[DAY] != null) {
            wheels[DAY].setMaxValue(lastDay);
            wheels[DAY].setValue(calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    protected void onSure(View v) {
        listener.onTimeSelect(calendar.getTime(), v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar date = Calendar.getInstance();
        private ViewGroup decorView;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Year, month, day, hour, minute, second: which wheels show. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
