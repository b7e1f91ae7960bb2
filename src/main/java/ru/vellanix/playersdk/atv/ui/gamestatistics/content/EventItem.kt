/*
 * Holds the data for one event row: optional text, time and image URL, plus a drawable icon, typed
 * as an event row.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics.content

import androidx.annotation.DrawableRes

data class EventItem(
    override val id: String,
    val title: String?,
    val subtitle: String?,
    val time: String?,
    val imageUrl: String?,

    @DrawableRes
    val iconResId: Int
) : GameItem(id, GameItem.TYPE_EVENT_ITEM)
