package ru.vellanix.playersdk.atv

/**
 * Стандартная политика для открытия дополнительного контента.
 */
class DefaultAdditionalContentPolicy : AdditionalContentPolicy() {

    /**
     * Empty body: a playback request for an additional content item is ignored here.
     */
    override fun onAdditionalContentItemPlaybackRequested(item: ContentItem) {
    }
}
