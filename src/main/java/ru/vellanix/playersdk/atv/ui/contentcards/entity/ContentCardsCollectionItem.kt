/*
 * One titled collection of content cards, identified by a numeric id.
 */
package ru.vellanix.playersdk.atv.ui.contentcards.entity

public data class ContentCardsCollectionItem(
    val id: Long,
    val title: String,
    val items: List<ContentCardItem>
)
