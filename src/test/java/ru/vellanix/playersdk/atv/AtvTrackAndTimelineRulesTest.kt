/*
 * Checks two rules. streamInfAttributes picks variant attributes out of playlist tags. A player's
 * resolveMoments places moments against a window start. The first test needs no player; the second
 * builds one from PlayerFactory and releases it at the end.
 */
package ru.vellanix.playersdk.atv

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.vellanix.playersdk.atv.utils.bandwidthAttributeValue
import ru.vellanix.playersdk.atv.utils.streamInfAttributes
import ru.vellanix.playersdk.atv.utils.xtitleAttributeValue

/**
 * Rules the quality menu and the timeline rest on: variant titles from the multivariant playlist
 * and moments placed on the current window.
 */
@RunWith(RobolectricTestRunner::class)
class AtvTrackAndTimelineRulesTest {

    @Test
    fun onlyStreamInfTagsGiveVariantAttributes() {
        val tags = listOf(
            "#EXTM3U",
            "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=a,X-TITLE=\"Audio\",BANDWIDTH=64000",
            "#EXT-X-I-FRAME-STREAM-INF:BANDWIDTH=90000,X-TITLE=\"Trick\"",
            "#EXT-X-STREAM-INF:BANDWIDTH=100000,RESOLUTION=96x54,X-TITLE=\"Low\"",
        )
        // Of the four tags only the EXT-X-STREAM-INF line counts. The audio EXT-X-MEDIA line and
        // the I-FRAME variant give nothing, though both carry BANDWIDTH and X-TITLE.
        val attributes = streamInfAttributes(tags)

        assertEquals(1, attributes.size)
        assertEquals(100000, bandwidthAttributeValue(attributes[0]))
        assertEquals("Low", xtitleAttributeValue(attributes[0]))
    }

    @Test
    fun momentsAreResolvedAgainstTheWindowStart() {
        val player = PlayerFactory.instantiatePlayer(RuntimeEnvironment.getApplication())
        val position = Moment(1, 2, Moment.ContentPositionTimestamp(10_000))
        val inWindow = Moment(1, 2, Moment.UnixtimeTimestamp(5_030_000))
        val beforeWindow = Moment(1, 2, Moment.UnixtimeTimestamp(4_000_000))
        val moments = listOf(position, inWindow, beforeWindow)

        // The content-position moment passes through unchanged. The unixtime moment becomes
        // 5_030_000 − 5_000_000 = 30_000. The one at 4_000_000 lies before the window start and is
        // dropped.
        assertEquals(
            listOf(position, Moment(1, 2, Moment.ContentPositionTimestamp(30_000))),
            player.resolveMoments(moments, 5_000_000),
        )
        // Without a known window start nothing is placed.
        assertEquals(emptyList<Moment>(), player.resolveMoments(moments, null))
        player.release()
    }
}
