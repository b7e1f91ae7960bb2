/*
 * Sealed base for card items. Subclasses pass one of the constants below as type, which the
 * adapter uses as its view type.
 */
package ru.vellanix.playersdk.atv.ui.contentcards.entity

sealed class ContentCardItem(
    open val id: String,
    val type: Int
) {
    companion object {
        const val TYPE_TEXT_CARD = 0
        const val TYPE_CHANNEL_CARD = 1
        const val TYPE_BROADCAST_CARD = 2
        const val TYPE_VIDEO_CARD = 3
    }
}
