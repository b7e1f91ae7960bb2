package nskobfuscated.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A view holder of an inflated view binding.
 */
abstract class BindingViewHolder<B : ViewBinding>(
    inflate: (LayoutInflater, ViewGroup, Boolean) -> B,
    parent: ViewGroup,
    val binding: B = inflate(LayoutInflater.from(parent.context), parent, false),
) : RecyclerView.ViewHolder(binding.root) {

    /** The holder goes back to the pool: it drops what it holds of its item. */
    open fun onRecycled() {}
}

val RecyclerView.ViewHolder.context: Context get() = itemView.context
