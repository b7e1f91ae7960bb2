package nskobfuscated.player

import ru.vellanix.playersdk.PlayerError

/**
 * State of the phone player SDK's Player: the five states its media session maps one to one.
 */
sealed class PlayerState

/** No media item is set. */
data object IdleState : PlayerState()

/** A media item is set and is being loaded before it first gets ready. */
data object ConnectingState : PlayerState()

/** The media item is ready: it plays, pauses or buffers. */
data object ReadyState : PlayerState()

/** Playback failed with [error]; the video can only be cleared or retried. */
data class ErrorState(val error: PlayerError) : PlayerState()

/** Playback of the last media item has ended; it can be replayed. */
data object StoppedState : PlayerState()
