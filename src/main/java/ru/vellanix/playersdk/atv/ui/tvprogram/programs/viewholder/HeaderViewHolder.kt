/*
 * Shows a section header row in the program list by inflating the header layout through
 * BindingViewHolder and putting the item's title as the text of the layout's root view.
 */
package ru.vellanix.playersdk.atv.ui.tvprogram.programs.viewholder

import android.view.ViewGroup

import ru.vellanix.playersdk.atv.databinding.PlayerSdkLayoutProgramHeaderBinding
import ru.vellanix.playersdk.atv.ui.tvprogram.programs.HeaderItem
import ru.vellanix.playersdk.atv.widget.recyclerview.BindingViewHolder

internal class HeaderViewHolder(parent: ViewGroup) :
    BindingViewHolder<PlayerSdkLayoutProgramHeaderBinding>(
        PlayerSdkLayoutProgramHeaderBinding::inflate,
        parent
    ) {
    fun bind(item: HeaderItem) {
        ui.root.text = item.title
    }
}
