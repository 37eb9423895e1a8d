/*
 * Formats a Joda DateTime as "yyyy-MM-dd", or "yyyy-MM-dd HH:mm" when the flag is true, in the
 * device's default time zone.
 */
package com.brirarel.utils;

import android.support.annotation.Nullable;

import java.text.SimpleDateFormat;

import org.joda.time.DateTime;

public class DateFormatUtil {

    @Nullable
    public static String formatDate(DateTime dateTime, boolean applyCommaAndSpaces) {
        SimpleDateFormat formatter;
        if (!applyCommaAndSpaces)
            formatter = new SimpleDateFormat("yyyy-MM-dd");
        else
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formatter.format(dateTime.toDate());
    }
}
