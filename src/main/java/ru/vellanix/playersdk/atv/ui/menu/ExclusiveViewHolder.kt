/*
 * Renders an exclusive menu entry's title and relays clicks to an optional listener. Unlike the
 * tab holders, bind sets the view's click listener directly on every call. unbind clears both the
 * stored listener and the view's listener.
 */
package ru.vellanix.playersdk.atv.ui.menu

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.vellanix.playersdk.atv.databinding.PlayerSdkLayoutExclusiveItemBinding
import ru.vellanix.playersdk.atv.widget.recyclerview.BindingViewHolder

internal class ExclusiveViewHolder(
    parent: ViewGroup,
) : BindingViewHolder<PlayerSdkLayoutExclusiveItemBinding>(PlayerSdkLayoutExclusiveItemBinding::inflate, parent) {

    init {
        // The row is marked activated once at creation; bind and unbind leave this flag untouched.
        itemView.isActivated = true
    }

    private var holderClickListener: ((RecyclerView.ViewHolder) -> Unit)? = null

    fun bind(item: ExclusiveItem, clickListener: ((RecyclerView.ViewHolder) -> Unit)?) {
        with (ui) {
            title.text = item.title
            holderClickListener = clickListener
            // A null listener leaves the row with no click handling at all.
            itemView.setOnClickListener(if (clickListener != null) onViewClickListener else null)
        }
    }

    override fun unbind() {
        holderClickListener = null
        itemView.setOnClickListener(null)
    }

    /**
     * This property is declared after bind, but it is initialised during construction, before any
     * bind can run, so bind never installs a null value here.
     */
    private val onViewClickListener = View.OnClickListener {
        holderClickListener?.invoke(this)
    }
}
