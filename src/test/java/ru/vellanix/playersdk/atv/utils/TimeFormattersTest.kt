/*
 * Checks duration labels: 65_000 ms gives 01:05, while 3_723_000 ms, which is 3,723 s, passes one
 * hour and gives 1:02:03.
 */
package ru.vellanix.playersdk.atv.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimeFormattersTest {

    @Test
    fun durationLabelsSwitchToHoursPastOneHour() {
        assertEquals("00:00", formatDuration(0))
        assertEquals("01:05", formatDuration(65_000))
        assertEquals("1:02:03", formatDuration(3_723_000))
    }
}
