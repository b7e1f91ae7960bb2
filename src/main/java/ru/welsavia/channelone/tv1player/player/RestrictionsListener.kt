/*
 * Callbacks for switching between restriction and main video and reading player state and content
 * type.
 */
package ru.welsavia.channelone.tv1player.player

internal interface RestrictionsListener {
    fun startRestriction()

    fun startMainVideo()

    fun getPlayerState(): VideoPlayer.State

    fun getPlayerContentType(): VideoPlayer.ContentType
}
