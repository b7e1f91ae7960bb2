/*
 * Data for a channel card, tagged TYPE_CHANNEL_CARD so the cards adapter binds it to a
 * ChannelCardViewHolder. It adds a logo and start and end times.
 */
package ru.vellanix.playersdk.atv.ui.contentcards.entity

import ru.vellanix.playersdk.atv.widget.cards.Badge

internal data class ChanneldCardItem(
    override val id: String,
    val title: String,
    val subtitle: String,
    val badge: Badge?,
    val ageRestriction: UByte?,
    val image: String?,
    val logo: String?,
    val startTimeElapsedRealtimeMs: Long,
    val endTimeElapsedRealtimeMs: Long,
) : ContentCardItem(id, TYPE_CHANNEL_CARD)
