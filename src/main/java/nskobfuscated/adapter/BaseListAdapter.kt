/*
 * Base for list adapters that diff submitted lists by plain equality, so subclasses only create
 * and bind holders.
 */
package nskobfuscated.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** A ListAdapter whose items are compared by equality. */
abstract class BaseListAdapter<T : Any, VH : RecyclerView.ViewHolder> : ListAdapter<T, VH>(EqualityDiff()) {
    /**
     * Both checks use ==. Any change that alters equals makes DiffUtil remove the old row and
     * insert a new one, rather than rebind it in place.
     */
    private class EqualityDiff<T : Any> : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    }
}
