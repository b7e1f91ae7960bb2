/*
 * Binds a title-only exclusive row and calls back with this holder on a click, if a callback was
 * supplied. onRecycled clears both the callback and the row's listener.
 */
package ru.vellanix.playersdk.ui.menu

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nskobfuscated.menuitems.ExclusiveMenuItem
import nskobfuscated.viewholder.BindingViewHolder
import nskobfuscated.databinding.PlayerSdkLayoutExclusiveMenuItemBinding

internal class ExclusiveMenuItemViewHolder(parent: ViewGroup) :
    BindingViewHolder<PlayerSdkLayoutExclusiveMenuItemBinding>(PlayerSdkLayoutExclusiveMenuItemBinding::inflate, parent) {
    private var clickListener: ((RecyclerView.ViewHolder) -> Unit)? = null
    /**
     * Shared across binds; it invokes the callback stored at click time.
     */
    private val itemClickListener = View.OnClickListener { onItemClicked(it) }

    override fun onRecycled() {
        clickListener = null
        // Detaches the listener so a recycled row cannot report clicks.
        itemView.setOnClickListener(null)
    }

    fun bind(item: ExclusiveMenuItem, clickListener: ((RecyclerView.ViewHolder) -> Unit)?) {
        binding.title.text = item.title
        this.clickListener = clickListener
        // A null callback leaves the row with no click listener at all.
        itemView.setOnClickListener(if (clickListener == null) null else itemClickListener)
    }

    private fun onItemClicked(view: View) {
        clickListener?.invoke(this)
    }
}
