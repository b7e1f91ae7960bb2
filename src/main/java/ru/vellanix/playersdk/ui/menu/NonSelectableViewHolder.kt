/*
 * Row holder for a plain title item that may or may not react to taps. bind stores the callback
 * and installs the one reusable listener only when a callback is given, so a row bound with null
 * is not clickable. onRecycled clears both, so a reused holder never fires the previous row's
 * callback.
 */
package ru.vellanix.playersdk.ui.menu

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nskobfuscated.databinding.PlayerSdkLayoutNonselectableItemBinding
import nskobfuscated.menu.NonSelectableItem
import nskobfuscated.viewholder.BindingViewHolder as BaseViewHolder

public class NonSelectableViewHolder(parent: ViewGroup) :
    BaseViewHolder<PlayerSdkLayoutNonselectableItemBinding>(PlayerSdkLayoutNonselectableItemBinding::inflate, parent) {

    private var onClick: ((RecyclerView.ViewHolder) -> Unit)? = null

    private val clickListener = View.OnClickListener(::onItemClicked)

    public fun bind(item: NonSelectableItem, onClick: ((RecyclerView.ViewHolder) -> Unit)?) {
        binding.title.text = item.title

        this.onClick = onClick
        itemView.setOnClickListener(onClick?.let { clickListener })
    }

    override fun onRecycled() {
        this.onClick = null
        itemView.setOnClickListener(null)
    }

    private fun onItemClicked(view: View) {
        // Passes the holder rather than the item, leaving the caller to resolve which row was
        // tapped.
        onClick?.invoke(this)
    }
}
