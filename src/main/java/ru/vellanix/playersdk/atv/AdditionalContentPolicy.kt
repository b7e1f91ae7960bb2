package ru.vellanix.playersdk.atv

/**
 * Defines a policy for additional content playback.
 */
abstract class AdditionalContentPolicy {

    /**
     * Called when the user asks to play an item from the additional content.
     */
    abstract fun onAdditionalContentItemPlaybackRequested(item: ContentItem)
}
