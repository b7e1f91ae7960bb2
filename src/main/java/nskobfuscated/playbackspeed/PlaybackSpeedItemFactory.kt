package nskobfuscated.playbackspeed

import nskobfuscated.menu.SelectorItem

/**
 * Rows of the playback speed selector, one a speed, the current one selected.
 */
class PlaybackSpeedItemFactory {

    fun itemsFor(speed: Float): List<SelectorItem> =
        SPEEDS.mapIndexed { index, value -> SelectorItem(index.toLong(), "${value}x".replace(".0x", "x"), value == speed) }

    fun speedOf(item: SelectorItem): Float = SPEEDS[item.id.toInt()]

    private companion object {
        val SPEEDS = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)
    }
}
