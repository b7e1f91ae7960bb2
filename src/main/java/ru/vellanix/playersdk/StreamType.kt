package ru.vellanix.playersdk

enum class StreamType {

    /** Видео по запросу. */
    VOD,

    /** Прямой эфир. */
    LIVE_ON_AIR,

    /** Прямой эфир с перемоткой назад. */
    LIVE_DVR
}
