/*
 * Declares the hooks a player implements to follow picture-in-picture, hidden-state and background
 * transitions.
 */
package ru.welsavia.channelone.tv1player.player

interface ValvoroTvPlayerLifecycleBehaviour {
    fun setIsInPictureOnPicture(isInPictureOnPicture: Boolean)
    fun setHiddenState(isHidden: Boolean)
    fun hidePlayer(isPlayingBackground: Boolean)
    fun resumeFromBackground(isPlayingBackground: Boolean)
}
