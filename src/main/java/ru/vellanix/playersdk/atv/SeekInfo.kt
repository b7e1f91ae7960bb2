package ru.vellanix.playersdk.atv

/**
 * Описывает абсолютную позицию внутри потока
 * в случае потока типа VOD, LIVE - текущее время от начала видео
 * и в случае DVR - время от начала видео - WindowStart
 */
data class SeekInfo(
    val actualPositionMs: Long,
    val windowStartTimeMs: Long,
)
