/*
 * Formats and parses "yyyy-MM-dd HH:mm:ss" text in a fixed GMT+8 zone, whatever the device's zone
 * is. The two shorter formats are pinned to the same zone. Parsing returns the current time for
 * empty or unreadable input.
 */
package time;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateFormats {
    public final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd HH:mm");
    public final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    static {
        // All three formats are pinned to GMT+8, so the same instant gives the same text on every
        // device.
        dateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        monthDayFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    public static String format(Date date) {
        return dateTimeFormat.format(date);
    }

    /**
     * Null, empty or unparseable text gives the current time, so a caller cannot tell a failed
     * parse from the present moment.
     */
    public static Date parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return new Date();
        }

        try {
            return dateTimeFormat.parse(date);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new Date();
        }
    }
}
