/*
 * Elements a main menu can offer, each with a fixed numeric id.
 */
package ru.vellanix.playersdk.ui.mainmenu

enum class MainMenuElement(val id: Long) {
    VIDEO_QUALITY_SELECTOR(0L),
    AUDIO_TRACK_SELECTOR(1L),
    CAST(2L),
    CAMERA_SELECTOR(3L),
    PLAYBACK_SPEED_SELECTOR(4L);
}
