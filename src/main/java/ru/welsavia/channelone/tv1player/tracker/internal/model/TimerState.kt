package ru.welsavia.channelone.tv1player.tracker.internal.model

/** What the player is doing while TimeCountsResolver counts time. */
enum class TimerState {
    INIT_BEFORE_STREAM_REQUEST,
    INIT_BEFORE_STREAM_START,
    BUFFERING,
    AD,
    PAUSED,
    MAIN_CONTENT,
    BLACKOUT,
    BACKGROUND
}
