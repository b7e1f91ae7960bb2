/*
 * Checks DateUtilsEx in two ways. First, a server timestamp parses to the same epoch milliseconds
 * whatever notation its offset uses, and null or unparseable input gives 0. Second, formatting and
 * cutting a time to its day follow the default time zone.
 */
package android.matchclub.ru.matchtv;

import static org.junit.Assert.assertEquals;

import android.matchclub.ru.matchtv.utils.DateUtilsEx;

import org.junit.Test;

import java.util.TimeZone;

/** The date rules the schedule and card screens rest on. */
public class StartDateUtilsTest {

    @Test
    public void serverTimesInAnyOffsetFormAreTheSameInstantAndBadOnesAreZero() {
        long utc = DateUtilsEx.getCorrectDateInMillis("2024-03-05T16:30:00Z");
        assertEquals(1709656200000L, utc);
        assertEquals(utc, DateUtilsEx.getCorrectDateInMillis("2024-03-05T19:30:00+03:00"));
        assertEquals(utc, DateUtilsEx.getCorrectDateInMillis2("2024-03-05T19:30:00+0300"));
        assertEquals(0, DateUtilsEx.getCorrectDateInMillis(null));
        assertEquals(0, DateUtilsEx.getCorrectDateInMillis("tomorrow"));
    }

    @Test
    public void timesAreShownInTheDeviceZone() {
        TimeZone saved = TimeZone.getDefault();
        // The default zone is switched to UTC+7 and restored in finally, so the other tests keep
        // the device zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Novosibirsk"));
        try {
            long start = DateUtilsEx.getCorrectDateInMillis("2024-03-05T20:30:00Z");
            // 20:30 UTC plus seven hours is 03:30 on the next day, so the day name and the
            // truncated midnight move forward too.
            assertEquals("03:30", DateUtilsEx.getCorrectedDate("HH:mm", start));
            assertEquals("06 марта", DateUtilsEx.getCorrectedDate("dd MMMM", start));
            assertEquals(DateUtilsEx.getCorrectDateInMillis("2024-03-06T00:00:00+07:00"),
                    DateUtilsEx.removeTimeFromDate(start));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
