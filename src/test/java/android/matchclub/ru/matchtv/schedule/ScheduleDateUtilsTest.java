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
}
