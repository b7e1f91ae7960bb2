package android.matchclub.ru.matchtv.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates of the backend and how the screens show them. The server writes ISO 8601 date-times
 * ("2024-03-05T16:30:00Z", "...+03:00" or "...+0300"); they are read to epoch milliseconds
 * (0 when absent or unreadable) and shown in the device's time zone with Russian names.
 */
public final class DateUtilsEx {
    private static final Locale RU = new Locale("ru");
    private static final TimeZone UTC = TimeZone.getTimeZone("GMT");
    private static final TimeZone MOSCOW = TimeZone.getTimeZone("Europe/Moscow");
    private static final Pattern ISO = Pattern.compile(
            "(\\d{4}-\\d{2}-\\d{2})[T ](\\d{2}:\\d{2})(:\\d{2})?(\\.\\d+)?\\s*(Z|[+-]\\d{2}:?\\d{2})?");

    private DateUtilsEx() {
    }

    /** A server date-time in epoch milliseconds; one without an offset is in UTC. */
    public static long getCorrectDateInMillis(String date) {
        return parse(date, UTC);
    }

    /** The same for dates written with a "+03:00" offset (the showcase API). */
    public static long getCorrectDateInMillis2(String date) {
        return parse(date, UTC);
    }

    /** A server date-time whose missing offset means Moscow time, in epoch milliseconds. */
    public static long convertToMoscowTimeZone(String date) {
        return parse(date, MOSCOW);
    }

    /** A server date-time whose missing offset means the device's zone, in epoch milliseconds. */
    public static Long convertToTimeZone(String date) {
        return parse(date, TimeZone.getDefault());
    }

    /** Epoch milliseconds shown with the given pattern in the device's time zone. */
    public static String getDate(String format, long millis) {
        SimpleDateFormat f = new SimpleDateFormat(format, RU);
        f.setTimeZone(TimeZone.getDefault());
        return f.format(new Date(millis));
    }

    public static String getCorrectedDate(String format, long millis) {
        return getDate(format, millis);
    }

    /** A server date-time shown with the given pattern ("" when it can't be read). */
    public static String getRightSatelliteDay(String format, String date) {
        long millis = parse(date, UTC);
        return millis == 0 ? "" : getDate(format, millis);
    }

    public static long getRightSatelliteDay(String date) {
        return parse(date, UTC);
    }

    public static String getRightSatelliteDay2(String format, String date) {
        return getRightSatelliteDay(format, date);
    }

    /** The start (00:00 in the device's zone) of the day of the given time. */
    public static long removeTimeFromDate(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * A duration in seconds as "HH:MM:SS", preceded by the days and the day label when there are
     * days ("2Д 03:04:05"); each part is followed by its label.
     */
    public static String secondsToMinSecFormEx(long seconds, String day, String hour, String min, String sec) {
        long days = seconds / 86400;
        String hms = two(seconds % 86400 / 3600) + hour + ":" + two(seconds % 3600 / 60) + min + ":"
                + two(seconds % 60) + sec;
        return days > 0 ? days + day + " " + hms : hms;
    }

    public static String secondsToMinSecFormEx(int seconds, String day, String hour, String min, String sec) {
        return secondsToMinSecFormEx((long) seconds, day, hour, min, sec);
    }

    /** A duration in seconds as "H:MM:SS", or "MM:SS" under an hour. */
    public static String secondsToMinSecFormShort(long seconds, String day, String hour, String min, String sec) {
        long hours = seconds / 3600;
        String ms = two(seconds % 3600 / 60) + min + ":" + two(seconds % 60) + sec;
        return hours > 0 ? hours + hour + ":" + ms : ms;
    }

    public static String secondsToMinSecFormShort(int seconds, String day, String hour, String min, String sec) {
        return secondsToMinSecFormShort((long) seconds, day, hour, min, sec);
    }

    /** A countdown's remaining milliseconds as "MM:SS". */
    public static String secondsToMSForm(long millis) {
        long seconds = millis / 1000;
        return two(seconds / 60) + ":" + two(seconds % 60);
    }

    private static String two(long n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    private static long parse(String date, TimeZone zoneIfNone) {
        if (date == null) {
            return 0;
        }
        Matcher m = ISO.matcher(date.trim());
        if (!m.matches()) {
            return 0;
        }
        String seconds = m.group(3) == null ? ":00" : m.group(3);
        String fraction = m.group(4) == null ? ".000" : (m.group(4) + "00").substring(0, 4);
        String offset = m.group(5);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        f.setTimeZone(offset == null ? zoneIfNone
                : TimeZone.getTimeZone("Z".equals(offset) ? "GMT" : "GMT" + offset));
        try {
            return f.parse(m.group(1) + "T" + m.group(2) + seconds + fraction).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
