/*
 * Formats an epoch-millisecond timestamp as a short, date-only string in the device's default
 * locale.
 */
package com.normetra.bendworksgo.utils;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String getDateStringFromMillisWithoutHour(long timestamp) {

        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        return dateFormat.format(new Date(timestamp));
    }
}
