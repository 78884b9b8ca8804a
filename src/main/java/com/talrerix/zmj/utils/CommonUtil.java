package com.talrerix.zmj.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式转换、版本号与手机号检查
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
        return getCalendarFromStr(time, pattern).getTimeInMillis() / 1000;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 11位手机号，以13到19开头
     */
    public static boolean isTelPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
