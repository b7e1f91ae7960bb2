/*
 * Builds a Linear creative from a VAST XML node and merges Linear objects. createFromXml takes the
 * id from the parent node and reads the rest from its Linear child. It returns null when there is
 * no such child. plusAssign appends another Linear's tracking events and video clicks to this
 * one's lists and leaves all other fields as they were built.
 */
package ru.valvoro.models

import org.w3c.dom.Node
import ru.valvoro.extensions.atXPath
import ru.valvoro.extensions.text
import ru.valvoro.extensions.xpath

sealed class Creative {
    class Linear(
        val creativeId: String = "",
        val vastUrl: String,
        val trackingEvents: MutableList<TrackingEvent>,
        val mediaFiles: MutableList<MediaFile>,
        val videoClicks: MutableList<VideoClick>,
        val duration: Double,
        val adParameters: String,
        val skipOffset: Double?,
    ) : Creative() {
        /**
         * Перегруженный оператор для объединения Linear объектов.
         */
        operator fun plusAssign(other: Any) {
            // Anything that is not a Linear is ignored without error.
            if (other !is Linear) return
            this.trackingEvents.addAll(other.trackingEvents)
            this.videoClicks.addAll(other.videoClicks)
        }
    }

    companion object {
        fun createFromXml(
            vastUrl: String,
            parentNode: Node,
        ): Linear? {
            // A missing id attribute yields an empty string.
            val id = (parentNode.attributes?.getNamedItem("id")?.text() ?: "")
            // The return inside this inline block exits createFromXml, and without a Linear child
            // the block is skipped and null is returned.
            parentNode.atXPath("Linear")?.also { childNode ->
                val trackingEvents = mutableListOf<TrackingEvent>()

                // Media files with a blank url are dropped, so this list may be empty.
                val mediaFiles =
                    childNode.xpath("MediaFiles/MediaFile")
                        .map { MediaFile.createFromXml(it) }
                        .filterNot { it.url.isBlank() }
                        .toMutableList()

                val videoClicks = mutableListOf<VideoClick>()
                // Duration is read first because a percentage skipoffset depends on it: "25%" with
                // a duration of 40.0 gives 25 / 100 * 40 = 10.0, and a missing Duration gives 0.0.
                val duration = childNode.atXPath("Duration")?.text()?.timeInterval() ?: 0.0
                // skipoffset задаётся либо в процентах от длительности, либо временем
                val skipOffset =
                    childNode.attributes.getNamedItem("skipoffset")
                        ?.text()
                        .orEmpty()
                        .takeIf { it.contains("%") }?.replace("%", "")
                        ?.toDouble()
                        ?.let { offset -> offset / 100 * duration }
                        ?: childNode.attributes.getNamedItem("skipoffset")?.text().orEmpty().timeInterval()

                val adParameters = childNode.atXPath("AdParameters")?.text().orEmpty()

                // Tracking nodes that TrackingEvent.createFromXml turns into null are skipped.
                trackingEvents.addAll(
                    childNode.xpath("TrackingEvents/Tracking").mapNotNull {
                        TrackingEvent.createFromXml(it)
                    },
                )
                // Every child element of VideoClicks is taken, whatever its tag.
                videoClicks.addAll(
                    childNode.xpath("VideoClicks/*").map { VideoClick.createFromXml(it) },
                )

                return Linear(
                    id,
                    vastUrl,
                    trackingEvents,
                    mediaFiles,
                    videoClicks,
                    duration,
                    adParameters,
                    skipOffset,
                )
            }

            return null
        }
    }
}
