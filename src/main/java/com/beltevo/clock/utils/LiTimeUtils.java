package com.beltevo.clock.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LiTimeUtils {

    /**
     * Formats epoch milliseconds as "HH:mm" in the default zone.
     */
    public static String formateTo24Hour(long timeInMillis) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(timeInMillis));
    }

    /**
     * Whole hours in a span of milliseconds.
     */
    public static int getHour(int ms) {
        return ms / (60 * 60 * 1000);
    }

    /**
     * Minutes left over after the whole hours.
     */
    public static int getMin(int ms) {
        return ms / (60 * 1000) % 60;
    }
}
