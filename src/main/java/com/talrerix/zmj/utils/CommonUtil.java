/*
 * Stateless helpers. Date conversions all go through getTimeStrFromDate or getCalendarFromStr,
 * each building a fresh SimpleDateFormat in the default locale. There are also app-version and
 * phone-number checks, plus two wrappers that build, wire and show pickerview dialogs and pass
 * selection and dismissal to a caller callback.
 */
package com.talrerix.zmj.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 时间格式转换、版本号与手机号检查、日期和选项选择框
 */
public class CommonUtil {

    public static String getStrFromCalendar(Calendar calendar, String pattern) {
        return getTimeStrFromDate(calendar.getTime(), pattern);
    }

    /**
     * @return 按pattern解析的时间，无法解析时为当前时间
     */
    public static Calendar getCalendarFromStr(String time, String pattern) {
        Calendar calendar = Calendar.getInstance();
        try {
            // A new formatter per call avoids sharing a SimpleDateFormat across threads. A null
            // time throws a NullPointerException, which is not caught here.
            calendar.setTime(new SimpleDateFormat(pattern, Locale.getDefault()).parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static String getTimeStrFromDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getStrFromMilliseconds(long milliseconds, String pattern) {
        return getTimeStrFromDate(new Date(milliseconds), pattern);
    }

    /**
     * @return 按pattern解析的时间距1970年的秒数
     */
    public static long getSecondsFromStr(String time, String pattern) {
        // Dividing by 1000 drops the milliseconds, so 1500 ms becomes 1 s. The string is read in
        // the default time zone.
        return getCalendarFromStr(time, pattern).getTimeInMillis() / 1000;
    }

    public static String getAppVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details, since only versionName is read. An empty
            // string comes back if the app's own package is not found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 11位手机号，以13到19开头
     */
    public static boolean isTelPhoneNumber(String phone) {
        // matches must cover the whole string: 13800000000 passes, 12800000000 fails on its second
        // digit, and a leading +86 fails on both the sign and the length.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public interface TimePickCallBack {
        void onTimeSelectListener(Date date, View v);

        void onDisMissListener();
    }

    /**
     * options2 and options3 matter only for linked multi-column pickers; showOptionPicker2
     * supplies a single list, so only options1 is meaningful there.
     */
    public interface OptionPickCallBack {
        void onOptionsSelect(int options1, int options2, int options3, View v);

        void onDisMissListener();
    }

    /**
     * 年月日选择框，显示在decorView中
     */
    public static TimePickerView showTimePicker(Context context, Calendar date, TimePickCallBack callBack, LinearLayout decorView) {
        // Passes withTime as false, so only the year, month and day columns show.
        return showTimePicker(context, date, callBack, decorView, false);
    }

    /**
     * @param withTime 为true时也选择时分秒
     */
    public static TimePickerView showTimePicker(Context context, Calendar date, final TimePickCallBack callBack,
                                                LinearLayout decorView, boolean withTime) {
        // The six setType flags are year, month, day, hour, minute and second, so withTime turns
        // the last three on or off together. callBack must not be null, because both hooks call it
        // without a check.
        TimePickerView picker = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                callBack.onTimeSelectListener(date, v);
            }
        }).setType(new boolean[]{true, true, true, withTime, withTime, withTime})
                .setDate(date)
                .setDecorView(decorView)
                .build();
        // Attached after build and before show, so the listener is in place before the picker
        // appears.
        picker.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                callBack.onDisMissListener();
            }
        });
        picker.show();
        return picker;
    }

    /**
     * 单列选项选择框，显示在decorView中，初始选中第selected项
     */
    public static <T> OptionsPickerView<T> showOptionPicker2(Context context, List<T> options, int selected,
                                                            final OptionPickCallBack callBack, LinearLayout decorView) {
        // selected is an index into options. options1 in the callback is the index of the chosen
        // item, and items that implement IPickerViewData, such as HolderInfoBean, supply their own
        // label.
        OptionsPickerView<T> picker = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                callBack.onOptionsSelect(options1, options2, options3, v);
            }
        }).setSelectOptions(selected)
                .setDecorView(decorView)
                .build();
        // The data is set after build because the builder here takes no list.
        picker.setPicker(options);
        picker.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                callBack.onDisMissListener();
            }
        });
        picker.show();
        return picker;
    }
}
