/*
 * Binds a row with a title, a subtitle and a start icon. The callback given at bind is stored and
 * called with this holder on a click. onRecycled drops the callback and the icon so a reused
 * holder shows nothing stale.
 */
package ru.vellanix.playersdk.ui.menu

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nskobfuscated.menuitems.DescriptionMenuItem
import nskobfuscated.viewholder.BindingViewHolder
import nskobfuscated.databinding.PlayerSdkLayoutDescriptionMenuItemBinding

internal class DescriptionMenuItemViewHolder(parent: ViewGroup) :
    BindingViewHolder<PlayerSdkLayoutDescriptionMenuItemBinding>(PlayerSdkLayoutDescriptionMenuItemBinding::inflate, parent) {
    private var clickListener: ((RecyclerView.ViewHolder) -> Unit)? = null
    /**
     * Created once and reused across binds; it reads whichever callback is stored when the click
     * happens.
     */
    private val itemClickListener = View.OnClickListener { onItemClicked(it) }

    /**
     * The row's click listener stays attached, but with the callback cleared a click does nothing.
     */
    override fun onRecycled() {
        clickListener = null
        binding.title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
    }

    fun bind(item: DescriptionMenuItem, clickListener: ((RecyclerView.ViewHolder) -> Unit)?) {
        binding.title.text = item.title
        binding.subtitle.text = item.subtitle
        // Zero for the other sides leaves them without a drawable; the recycle step passes zero
        // for all four to clear the icon.
        binding.title.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconRes, 0, 0, 0)
        this.clickListener = clickListener
        itemView.setOnClickListener(if (clickListener == null) null else itemClickListener)
    }

    private fun onItemClicked(view: View) {
        clickListener?.invoke(this)
    }
}
