/*
 * Row holder for a selectable item that shows a title and a selected state. Taps are handled the
 * same way as in the non-selectable row: bind installs the shared listener only for a non-null
 * callback, and onRecycled removes both the listener and the callback.
 */
package ru.vellanix.playersdk.ui.menu

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nskobfuscated.databinding.PlayerSdkLayoutSelectorItemBinding
import nskobfuscated.menu.SelectorItem
import nskobfuscated.viewholder.BindingViewHolder as BaseViewHolder

public class SelectorViewHolder(parent: ViewGroup) :
    BaseViewHolder<PlayerSdkLayoutSelectorItemBinding>(PlayerSdkLayoutSelectorItemBinding::inflate, parent) {

    private var onClick: ((RecyclerView.ViewHolder) -> Unit)? = null

    private val clickListener = View.OnClickListener(::onItemClicked)

    public fun bind(item: SelectorItem, onClick: ((RecyclerView.ViewHolder) -> Unit)?) {
        binding.title.text = item.title
        // Set on every bind, so a recycled row never keeps the selection of an item it showed
        // before.
        itemView.isSelected = item.isSelected

        this.onClick = onClick
        itemView.setOnClickListener(onClick?.let { clickListener })
    }

    override fun onRecycled() {
        this.onClick = null
        itemView.setOnClickListener(null)
    }

    private fun onItemClicked(view: View) {
        // Hands back the holder itself, not the item.
        onClick?.invoke(this)
    }
}
