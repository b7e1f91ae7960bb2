package nskobfuscated.matchtv

import ru.vellanix.playersdk.statistics.matchtv.MediaStateCode

/**
 * What the view event reports of the media: its id on its platform, its name and its state.
 */
class MediaStatisticsParameters(
    private val mediaTimeSource: MediaTimeSource,
    val contentName: String? = null,
    private val mediaStateCode: MediaStateCode = MediaStateCode.UNKNOWN,
) {
    fun mediaTimeSource() = mediaTimeSource
    fun mediaStateCode() = mediaStateCode
}

/** The media's id, numeric or text. */
sealed class MediaTimeSource

class MediaTimeSourceMs(private val value: Long) : MediaTimeSource() {
    fun value() = value
}

class MediaTimeSourceSeconds(private val value: Long) : MediaTimeSource() {
    fun value() = value
}

class MediaTimeSourceText(private val value: String) : MediaTimeSource() {
    fun value() = value
}
