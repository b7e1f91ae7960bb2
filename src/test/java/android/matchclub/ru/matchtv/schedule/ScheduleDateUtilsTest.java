package android.matchclub.ru.matchtv.schedule;

import static org.junit.Assert.assertEquals;

import android.matchclub.ru.matchtv.utils.DateUtilsEx;

import org.junit.Test;

import java.util.TimeZone;

/** Date rules of the schedule and account cards not covered by StartDateUtilsTest. */
public class ScheduleDateUtilsTest {

    @Test
    public void aServerTimeWithoutOffsetIsUtcAndCardsShowItInTheDeviceZoneOrBlank() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"));
        try {
            assertEquals(DateUtilsEx.getCorrectDateInMillis("2024-03-05T21:30:00Z"),
                    DateUtilsEx.getCorrectDateInMillis("2024-03-05 21:30"));
            assertEquals("06.03 00:30", DateUtilsEx.getRightSatelliteDay("dd.MM HH:mm", "2024-03-05T21:30:00"));
            assertEquals("", DateUtilsEx.getRightSatelliteDay("dd.MM HH:mm", ""));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void theScheduleAsksForTheDeviceDayAndTheProfileReadsExpiryInTheDeviceZone() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"));
        try {
            // ScheduleRowPresenter: just after midnight in Moscow the day asked for is the new one.
            long now = DateUtilsEx.getCorrectDateInMillis("2024-03-05T21:30:00Z");
            assertEquals("2024-03-06", DateUtilsEx.getCorrectedDate("yyyy-MM-dd", now));
            // ProfileV3Fragment: an expiry late on 31 March UTC is 1 April here; its day before is
            // 31 March (a calendar day back from the expiry instant).
            String expiredAt = "2024-03-31T22:00:00Z";
            assertEquals("01.04.2024", DateUtilsEx.getRightSatelliteDay("dd.MM.yyyy", expiredAt));
            long end = DateUtilsEx.getRightSatelliteDay(expiredAt);
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTimeInMillis(end);
            c.add(java.util.Calendar.DAY_OF_MONTH, -1);
            assertEquals("31.03.2024", DateUtilsEx.getDate("dd.MM.yyyy", c.getTimeInMillis()));
            assertEquals(DateUtilsEx.getCorrectDateInMillis(expiredAt), end);
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
