package ru.welsavia.channelone.tv1player.widget

/** Told when the player's controls show or hide, so a host toolbar can follow them. */
interface ValvoroPlayerToolbarListener {
    fun show()

    fun hide()
}
