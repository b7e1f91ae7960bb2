/*
 * Binds a title-only selector row whose click reports this holder to the callback supplied at
 * bind. onRecycled removes both the callback and the listener before reuse.
 */
package ru.vellanix.playersdk.ui.menu

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nskobfuscated.menuitems.ExclusiveSelectorItem
import nskobfuscated.viewholder.BindingViewHolder
import nskobfuscated.databinding.PlayerSdkLayoutExclusiveSelectorItemBinding

internal class ExclusiveSelectorViewHolder(parent: ViewGroup) :
    BindingViewHolder<PlayerSdkLayoutExclusiveSelectorItemBinding>(PlayerSdkLayoutExclusiveSelectorItemBinding::inflate, parent) {

    private var clickListener: ((RecyclerView.ViewHolder) -> Unit)? = null
    /**
     * Built once per holder and reused; the click target is read from clickListener only when a
     * click happens.
     */
    private val itemClickListener = View.OnClickListener { onItemClicked(it) }

    override fun onRecycled() {
        clickListener = null
        // Clearing the listener as well as the callback stops a recycled holder from forwarding
        // clicks.
        itemView.setOnClickListener(null)
    }

    fun bind(item: ExclusiveSelectorItem, clickListener: ((RecyclerView.ViewHolder) -> Unit)?) {
        binding.title.text = item.title
        this.clickListener = clickListener
        // With no callback the row gets no listener; otherwise the shared one is attached.
        itemView.setOnClickListener(if (clickListener == null) null else itemClickListener)
    }

    private fun onItemClicked(view: View) {
        clickListener?.invoke(this)
    }
}
