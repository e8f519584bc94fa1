/*
 * Date helpers that work in the device's default time zone and locale.
 */
package com.jalnoren.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 当天日期 yyyy-MM-dd
     */
    public static String getCurDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * 两个日期相隔的自然日数
     */
    public static int getGapCount(Date startDate, Date endDate) {
        // Both dates are cut back to local midnight, so time of day is ignored. Rounding absorbs
        // the 23- or 25-hour days at daylight-saving changes. Example: 23:59 Monday to 00:01
        // Tuesday gives 1, and an end before the start gives a negative count.
        return (int) Math.round((dayStart(endDate) - dayStart(startDate)) / (24D * 60 * 60 * 1000));
    }

    private static long dayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
