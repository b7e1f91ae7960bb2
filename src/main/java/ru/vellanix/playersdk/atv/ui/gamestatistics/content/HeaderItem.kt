/*
 * A section header row with an optional title; ItemFactory fills it with the position name.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics.content

data class HeaderItem(
    override val id: String,
    val title: String?
) : GameItem(id, GameItem.TYPE_HEADER)
