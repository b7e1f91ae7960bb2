package ru.vellanix.playersdk

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Если pictureInPicture = true, передаёт значения [Player.pictureInPictureFlow],
 * иначе отправляет false
 */
internal suspend fun FlowCollector<Boolean>.emitPictureInPictureState(player: Player, pictureInPicture: Boolean) {
    // Only the mode flag picks the source; when it is off, exactly one false is emitted and the
    // flow completes.
    emitAll(
        if (pictureInPicture) player.pictureInPictureFlow else flowOf(false)
    )
}
