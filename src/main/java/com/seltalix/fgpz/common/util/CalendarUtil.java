package com.seltalix.fgpz.common.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间操作类（该方法支持JDK6）<br>
 * 如果是JDK8,Calendar建议使用新包java.time下的LocalDate
 */
public class CalendarUtil {



    /**
     * 根据指定年月日创建一个Calendar对象<br>
     * 时分秒保持当前时间
     *
     * @param year  年
     * @param month 月(从0开始)
     * @param day   天
     * @return
     */
    public static Calendar getCalendar(int year, int month, int day) {
        // month counts from 0, so 10 is November. Hour, minute, second and millisecond keep the
        // current time.
        Calendar result = Calendar.getInstance();
        result.set(year, month, day);
        return result;
    }

    /**
     * 天前的Calendar时间
     *
     * @param base 默认为当前时间
     * @param days 时间长度
     * @return
     */
    public static Calendar beforeNDays(Calendar base, int days) {
        // The 24L makes this long arithmetic. 30 days is 2,592,000,000 ms, beyond the int range.
        return before(base, days * 24L * 60 * 60 * 1000);
    }

    /**
     * @param base 默认为当前时间
     * @param days 时间长度
     * @return
     */
    public static Calendar afterNDays(Calendar base, int days) {
        return after(base, days * 24L * 60 * 60 * 1000);
    }

    /**
     * N年后的Calendar时间
     *
     * @param base 默认为当前时间
     * @param years
     * @return
     */
    public static Calendar afterNYears(Calendar base, int years) {
        if (base == null)
            base = Calendar.getInstance();
        // Changes and returns base itself; a null base starts from the current time.
        base.set(Calendar.YEAR, base.get(Calendar.YEAR) + years);
        return base;
    }

    /**
     * @param base
     * @param mills
     * @return
     */
    public static Calendar before(Calendar base, long mills) {
        if (base == null)
            base = Calendar.getInstance();
        // Changes the caller's Calendar in place rather than returning a copy.
        base.setTimeInMillis(base.getTimeInMillis() - mills);
        return base;
    }

    /**
     * 精确到天来比较两个时间的之间的天数
     *
     * @param c1 被减的日期
     * @param c2 减数日期
     * @return
     */
    public static long daysOfTwo(Calendar c1, Calendar c2) {
        // Clears the time of day on both arguments, so the caller's objects are changed.
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.MILLISECOND, 0);
        c1.set(Calendar.SECOND, 0);
        c2.set(Calendar.HOUR_OF_DAY, 0);
        c2.set(Calendar.MINUTE, 0);
        c2.set(Calendar.MILLISECOND, 0);
        c2.set(Calendar.SECOND, 0);
        long differMills = c1.getTimeInMillis() - c2.getTimeInMillis();
        // Across a timezone offset change, midnight to midnight can be an hour off whole days, so
        // the span is rounded to the nearest day.
        long tomorrowDiff = Math.round(differMills / 86400000d);
        //有差值但不足一天时按一天计
        if (differMills > 0 && tomorrowDiff == 0) {
            return 1;
        } else if (differMills < 0 && tomorrowDiff == 0) {
            return -1;
        } else {
            return tomorrowDiff;
        }
    }

    /**
     * after N个Millisecond
     *
     * @param base
     * @param mills
     * @return
     */
    public static Calendar after(Calendar base, long mills) {
        if (base == null)
            base = Calendar.getInstance();
        // Changes the caller's Calendar in place, as before() does.
        base.setTimeInMillis(base.getTimeInMillis() + mills);
        return base;
    }

    /**
     * format date
     *
     * @param base
     * @param pattern 默认格式是yyyy年MM月dd日 HH:mm:ss
     * @return
     */
    public static String format(Calendar base, String pattern) {
        if (base == null)
            base = Calendar.getInstance();
        // Uses the default locale and timezone; a null or empty pattern falls back to the default
        // format.
        if (pattern == null || pattern.equals(""))
            pattern = "yyyy年MM月dd日 HH:mm:ss";
        // A new formatter per call, because one SimpleDateFormat must not be shared between
        // threads.
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        return df.format(base.getTime());
    }

    /**
     * Date->Calendar
     *
     * @param date
     * @return 传入一个Date返回一个Calendar指向传入的Date
     */
    public static Calendar Date2Calendar(Date date) {
        Calendar base = Calendar.getInstance();
        base.setTime(date);
        return base;
    }

    /**
     * Calendar->Date
     *
     * @param base
     * @return 传入一个Calendar返回一个Date
     */
    public static Date Calendar2Date(Calendar base) {
        return base.getTime();
    }

    /**
     * Date->Timestamp
     *
     * @param date
     * @return 传入一个Date返回一个Timestamp指向传入的Date
     */
    public static Timestamp Date2Timestamp(Date date) {
        return new Timestamp(date.getTime());
    }

    /**
     * Calendar->Timestamp
     *
     * @param base
     * @return 传入一个Calendar返回一个Timestamp
     */
    public static Timestamp Calendar2Timestamp(Calendar base) {
        return new Timestamp(base.getTimeInMillis());
    }

    /**
     * Timestamp->Calendar
     *
     * @param timestamp
     * @return 传入一个Timestamp返回一个Calendar指向传入的Timestamp
     */
    public static Calendar Timestamp2Calendar(Timestamp timestamp) {
        Calendar base = Calendar.getInstance();
        base.setTime(timestamp);
        return base;
    }

    /**
     * getTimeStamp:(获取当前时间戳).
     *
     * @return yyyy-MM-dd HH:mm:ss当前时间
     */
    public static String getTimeString() {

        return CalendarUtil.format(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 将字符串格式化成Calendar格式的时间类型
     *
     * @param dateTime
     * @return
     */
    public static Calendar pars2Calender(String dateTime) {
        // Timestamp.valueOf needs yyyy-mm-dd hh:mm:ss with optional fractional seconds and throws
        // IllegalArgumentException on any other form.
        return CalendarUtil.Timestamp2Calendar(Timestamp.valueOf(dateTime));
    }

    /**
     * 将字符串格式化成Calendar格式的时间类型
     *
     * @param base
     * @param times 该Calander的小时和分钟时间值
     * @return
     */
    public static Calendar getTimesCalendar(Calendar base, String times) {
        if (base == null) {
            base = Calendar.getInstance();
        }
        // A new Calendar, so base is left unchanged, unlike the other methods.
        Calendar returnCalendar = Calendar.getInstance();
        // times must be "HH:mm", e.g. "08:30" gives 08:30:00 on base's date. A missing colon or
        // non-numeric part throws.
        String[] times_array = times.split(":");
        returnCalendar.set(base.get(Calendar.YEAR), base.get(Calendar.MONTH), base.get(Calendar.DAY_OF_MONTH));
        returnCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times_array[0]));
        returnCalendar.set(Calendar.MINUTE, Integer.parseInt(times_array[1]));
        // Milliseconds are not cleared and keep the current value.
        returnCalendar.set(Calendar.SECOND, 0);
        return returnCalendar;
    }


    public static void main(String[] args) {
        long l=CalendarUtil.daysOfTwo(CalendarUtil.getCalendar(2015, 10, 21),Calendar.getInstance());
        System.out.println(CharFunction.toJSONString(l));
    }
}
