/*
 * Turns a list of sealed MenuItem values into three holder kinds keyed by each item's type
 * constant, and hands clicked items to onItemClick. The holder class chosen in onCreateViewHolder
 * decides the cast made in onBindViewHolder. Holders are unbound when they are recycled, and every
 * holder shares one click lambda that resolves the item at click time.
 */
package ru.vellanix.playersdk.atv.ui.menu

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.vellanix.playersdk.atv.widget.recyclerview.BindingViewHolder
import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleListAdapter

internal class MenuAdapter : SimpleListAdapter<MenuItem, BindingViewHolder<*>>() {
    
    internal var onItemClick: ((MenuItem) -> Unit)? = null

    override fun getItemViewType(position: Int) = getItem(position).type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*> {
        // Any type outside the three MenuItem constants throws.
        return when (viewType) {
            MenuItem.TYPE_SELECTOR -> SelectorViewHolder(parent)
            MenuItem.TYPE_EXCLUSIVE_ITEM -> ExclusiveViewHolder(parent)
            MenuItem.TYPE_NON_SELECTABLE_ITEM -> NonSelectableViewHolder(parent)
            else -> throw AssertionError()
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<*>, item: MenuItem, position: Int) {
        // Each cast holds only while an item's type constant matches its subclass, in the way
        // ExclusiveItem always passes TYPE_EXCLUSIVE_ITEM; a mismatch throws ClassCastException.
        when(holder) {
            is SelectorViewHolder -> holder.bind(item as SelectorItem, holderClickListener)
            is ExclusiveViewHolder -> holder.bind(item as ExclusiveItem, holderClickListener)
            is NonSelectableViewHolder -> holder.bind(item as NonSelectableItem, holderClickListener)
            else -> throw AssertionError()
        }
    }

    /**
     * Gives each holder a chance to drop its click listener once it leaves the screen and before
     * it is bound again.
     */
    override fun onViewRecycled(holder: BindingViewHolder<*>) {
        holder.unbind()
    }

    /**
     * Items are matched by id alone, so two items of different kinds that share an id compare as
     * the same.
     */
    override fun areItemsSame(item1: MenuItem, item2: MenuItem) = item1.id == item2.id

    override fun getItem(position: Int) = super.getItem(position)

    /**
     * Clicks on a holder with no valid position, meaning -1 or at or beyond itemCount, are
     * ignored.
     */
    private val holderClickListener: (RecyclerView.ViewHolder) -> Unit = {
        val pos = it.bindingAdapterPosition
        if (pos > -1 && pos < itemCount) {
            onItemClick?.invoke(getItem(pos))
        }
    }
}
