// Stand-in for the kObjects IsoDate helper: ISO 8601 dates in UTC.
package org.kobjects.isodate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class IsoDate {
    public static final int DATE = 1;
    public static final int TIME = 2;
    public static final int DATE_TIME = 3;

    private static SimpleDateFormat formato(int type) {
        SimpleDateFormat f = new SimpleDateFormat(type == DATE ? "yyyy-MM-dd"
                : type == TIME ? "HH:mm:ss.SSSXXX" : "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    public static String dateToString(Date date, int type) {
        return formato(type).format(date);
    }

    public static Date stringToDate(String text, int type) {
        try {
            return formato(type).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }
}
