/*
 * Shows tab items, choosing one of two holder kinds from each item's type, and reports clicks as a
 * position and item through onItemClick. Every holder is given the same listener. That listener
 * reads the holder's adapter position when the click happens instead of fixing it at bind time, so
 * it still resolves the right item after the list changes.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics.tabs

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleListAdapter
import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleViewHolder

internal class TabAdapter : SimpleListAdapter<TabItem, SimpleViewHolder>() {

    var onItemClick: ((Int, TabItem) -> Unit)? = null

    public override fun getItem(position: Int) = super.getItem(position)

    override fun getItemViewType(position: Int) = getItem(position).type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        // Any type other than TAB_TYPE_1 or TAB_TYPE_2 throws, so every TabItem must carry one of
        // those two values.
        return when (viewType) {
            TAB_TYPE_1 -> TabViewHolder(parent)
            TAB_TYPE_2 -> Tab2ViewHolder(parent)
            else -> throw AssertionError()
        }
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, item: TabItem, itemPosition: Int) {
        when(holder) {
            is TabViewHolder -> holder.bind(item, viewHolderClickListener)
            is Tab2ViewHolder -> holder.bind(item, viewHolderClickListener)
            else -> throw AssertionError()
        }
    }

    /**
     * A holder that is detached or being removed reports position -1, and such clicks are dropped,
     * as are indexes at or beyond itemCount.
     */
    private val viewHolderClickListener: (RecyclerView.ViewHolder) -> Unit = {
        val pos = it.bindingAdapterPosition
        if (pos > -1 && pos < itemCount) {
            onItemClick?.invoke(pos, getItem(pos))
        }
    }

    /**
     * Items are matched only by title resource, so two tabs with the same title but different
     * types compare as the same item.
     */
    override fun areItemsSame(item1: TabItem, item2: TabItem) = item1.titleResId == item2.titleResId
}
