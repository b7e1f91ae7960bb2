/*
 * Gives each tracked interaction the exact text sent as the event's type field; sendEvent reads
 * textName rather than the enum's name. The three constants after the enum are plain strings, not
 * enum entries, so they have no textName. Their prefix names SELECT_STATS.
 */
package ru.vellanix.playersdk.atv.statistics.matchtv

internal enum class EventType(val textName: String) {
    /**
     * The slash here would be written by JSONObject as "play\/pause". The client's unescape step
     * puts it back to "play/pause" in the posted body.
     */
    PLAY_PAUSE("play/pause"),
    BUTTON_WATCH_MORE("button_watch_more"),
    BUTTON_RETURN_IN_LIVE("button_return_in_live"),
    BUTTON_MULTICAM("button_multicam"),
    SELECT_CAM("select_cam"),
    BUTTON_AUDIOTRACKS("button_audiotracks"),
    SELECT_AUDIOTRACK("select_audiotrack"),
    BUTTON_STATS("button_stats"),
    SELECT_STATS("select_stats"),
    BUTTON_QUALITY("button_quality"),
    SELECT_QUALITY("select_quality"),
    SELECT_SPEED("select_speed"),
    SELECT_HIGHTLIGHT("select_highlight"),
    BUTTON_SIMILAR("button_similar"),
    SELECT_EVENT_SIMILAR("select_event_similar"),
    BUTTON_MORE("button_more"),
    SELECT_EVENT_MORE("select_event_more"),
    SHOW_SIMILAR("show_similar"),
    BUTTON_ENDSCREEN_WATCH_MORE("button_endscreen_watch_more"),
    ENDSCREEN_PLAY("endscreen_play"),
    BUTTON_NOSUB_SUBSCRIPTION("button_nosub_subscription"),
    BUTTON_NOSUB_CANCEL("button_nosub_cancel")
}

internal const val SELECT_STATS_EVENTS_TAB = "events"
internal const val SELECT_STATS_STATS_TAB = "stats"
internal const val SELECT_STATS_PLAYERS_TAB = "players"
