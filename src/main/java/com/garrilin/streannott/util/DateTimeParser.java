package com.garrilin.streannott.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Formats times given in milliseconds, in the default locale and time zone.
 */
public class DateTimeParser {

    public static long hours(int hours) {
        return TimeUnit.HOURS.toMillis(hours);
    }

    /** For example "Monday, March 04". */
    public static String parseStartTimeEEEEMMMMdd(long time) {
        return format("EEEE, MMMM dd", time);
    }

    /** For example "08:30 PM". */
    public static String parseStartTimeHHmmAMPM(long time) {
        return format("hh:mm a", time);
    }

    /** For example "04/03/2024". */
    public static String parseStartTimeddMMyyyy(long time) {
        return format("dd/MM/yyyy", time);
    }

    /** For example "2024-03-04". */
    public static String parseStartTimeyyyyMMdd(long time) {
        return format("yyyy-MM-dd", time);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
