/*
 * Wraps a Player as a suspend function that passes a moment list and an optional time straight to
 * its resolveMoments.
 */
package ru.vellanix.playersdk.atv

class MomentsResolver(
    private val receiver: Player
): suspend (List<Moment>, Long?) -> List<Moment> {
    override suspend fun invoke(moments: List<Moment>, time: Long?): List<Moment> {
        return receiver.resolveMoments(moments, time)
    }
}
