/*
 * Shows a selectable menu item's title and its selected state, and passes row clicks to an
 * optional callback. bind must run before each display, and unbind clears the callback so a
 * recycled holder doesn't fire a stale one.
 */
package ru.vellanix.playersdk.atv.ui.menu

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.vellanix.playersdk.atv.databinding.PlayerSdkLayoutSelectorItemBinding
import ru.vellanix.playersdk.atv.widget.recyclerview.BindingViewHolder

/**
 * View for selectable menu item.
 */
internal class SelectorViewHolder(parent: ViewGroup) : BindingViewHolder<PlayerSdkLayoutSelectorItemBinding>(
    PlayerSdkLayoutSelectorItemBinding::inflate,
    parent
) {

    private var holderClickListener: ((RecyclerView.ViewHolder) -> Unit)? = null

    private val onViewClickListener = View.OnClickListener {
        holderClickListener?.invoke(this)
    }

    fun bind(item: SelectorItem, clickListener: ((RecyclerView.ViewHolder) -> Unit)?) {
        ui.title.text = item.title
        // The selected state is set again on every bind, so a recycled row never keeps the
        // previous item's state.
        itemView.isSelected = item.isSelected
        holderClickListener = clickListener
        itemView.setOnClickListener(if (clickListener != null) onViewClickListener else null)
    }

    /**
     * The selected state is left as it is; the next bind overwrites it.
     */
    override fun unbind() {
        holderClickListener = null
        itemView.setOnClickListener(null)
    }
}
