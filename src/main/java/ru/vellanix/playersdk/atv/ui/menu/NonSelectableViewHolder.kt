/*
 * Shows the title of a menu item that can't be selected and can pass clicks on the whole row to a
 * callback that receives this holder. bind stores the callback and unbind clears it.
 */
package ru.vellanix.playersdk.atv.ui.menu

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.vellanix.playersdk.atv.databinding.PlayerSdkLayoutNonselectableItemBinding
import ru.vellanix.playersdk.atv.widget.recyclerview.BindingViewHolder

/**
 * View for non selectable menu item.
 */
internal class NonSelectableViewHolder(parent: ViewGroup) : BindingViewHolder<PlayerSdkLayoutNonselectableItemBinding>(
    PlayerSdkLayoutNonselectableItemBinding::inflate,
    parent
) {

    private var holderClickListener: ((RecyclerView.ViewHolder) -> Unit)? = null
    
    /**
     * One listener object serves every bind. It reads holderClickListener when the click happens,
     * so it always calls the callback stored by the latest bind.
     */
    private val onViewClickListener = View.OnClickListener {
        holderClickListener?.invoke(this)
    }

    init {
        // The row is marked activated once, when it is created. Neither bind nor unbind resets
        // this.
        itemView.isActivated = true
    }

    fun bind(item: NonSelectableItem, clickListener: ((RecyclerView.ViewHolder) -> Unit)?) {
        ui.title.text = item.title
        holderClickListener = clickListener
        // A null callback removes the click listener entirely rather than leaving one that does
        // nothing.
        itemView.setOnClickListener(if (clickListener != null) onViewClickListener else null)
    }

    override fun unbind() {
        holderClickListener = null
        itemView.setOnClickListener(null)
    }
}
