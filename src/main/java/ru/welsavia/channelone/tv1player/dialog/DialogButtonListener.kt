package ru.welsavia.channelone.tv1player.dialog

/** Told which button of the player's error dialog the viewer pressed. */
interface DialogButtonListener {
    fun onPositivePressed()

    fun onNegativePressed()
}
