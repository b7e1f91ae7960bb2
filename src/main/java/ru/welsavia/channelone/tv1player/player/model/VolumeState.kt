package ru.welsavia.channelone.tv1player.player.model

/** Whether the player's sound is on. */
enum class VolumeState {
    MUTED,
    UNMUTED
}
