/*
 * Shows a section header by writing the item's title into the row.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics.content.viewholder

import android.view.ViewGroup
import android.widget.TextView

import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.ui.gamestatistics.content.HeaderItem
import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleViewHolder

internal class HeaderViewHolder(parent: ViewGroup) :
    SimpleViewHolder(R.layout.player_sdk_layout_game_player_section_header_item, parent) {

    /**
     * The inflated layout's root must itself be a TextView, or this cast throws when the holder is
     * created.
     */
    private val textView = itemView as TextView

    fun bind(item: HeaderItem) {
        textView.text = item.title
    }
}
