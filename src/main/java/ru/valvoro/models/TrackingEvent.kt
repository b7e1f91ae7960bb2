/*
 * Builds tracking events, each pairing an event type with a URL, either from an XML tracking node
 * or from a type name string. The XML path returns null when the event attribute is missing or
 * unrecognised, so callers can simply drop such nodes.
 */
package ru.valvoro.models

import org.w3c.dom.Node
import ru.valvoro.extensions.atXPath
import ru.valvoro.extensions.text

class TrackingEvent(
    var type: EventType?,
    var trackUrl: String?
) {

    companion object {
        fun createFromXml(node: Node): TrackingEvent? {
            // A node without text gets an empty URL rather than null, so every XML-built event
            // carries a non-null URL.
            val trackUrl = node.text()?.trim() ?: ""
            // An unknown event name yields no tracking event
            val type = node.atXPath("@event")?.text()?.let {
                try {
                    EventType.valueOf(it)
                } catch (e: Exception) {
                    null
                }
            } ?: return null
            return TrackingEvent(type, trackUrl)
        }

        /**
         * A null type stays null, but a name matching no constant makes valueOf throw
         * IllegalArgumentException instead of returning null.
         */
        fun createFromSet(type: String?, trackUrl: String?): TrackingEvent =
            TrackingEvent(type?.let { EventType.valueOf(it) }, trackUrl)
    }

    /**
     * Lookup is by valueOf, so attribute text must match these constant names exactly, case
     * included.
     */
    enum class EventType {
        creativeView,
        start,
        first,
        firstQuartile,
        midpoint,
        thirdQuartile,
        complete,
        mute,
        unmute,
        pause,
        rewind,
        resume,
        fullscreen,
        expand,
        collapse,
        acceptInvitation,
        acceptInvitationLinear,
        close,
        skip,
        progress,
        closeLinear,
        exitFullscreen,
        clickTracking
    }

}
