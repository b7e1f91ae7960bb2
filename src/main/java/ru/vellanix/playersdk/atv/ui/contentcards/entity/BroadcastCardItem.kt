/*
 * Data for a broadcast card, tagged TYPE_BROADCAST_CARD so the cards adapter shows it with a
 * BroadcastCardViewHolder.
 */
package ru.vellanix.playersdk.atv.ui.contentcards.entity

import ru.vellanix.playersdk.atv.widget.cards.Badge

internal data class BroadcastCardItem(
    override val id: String,
    val title: String,
    val subtitle: String,
    val badge: Badge?,
    val ageRestriction: UByte?,
    val image: String?
) : ContentCardItem(id, TYPE_BROADCAST_CARD)
