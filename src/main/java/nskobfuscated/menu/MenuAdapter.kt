/*
 * Maps each menu item class to its own view type and view holder, and binds every item through its
 * holder with one shared click callback. getItemViewType and onCreateViewHolder must stay in step.
 * An item class with no type throws AssertionError, and an unknown type number falls back to the
 * exclusive selector holder. A tap is turned back into its item by position. Rows match by id and
 * are redrawn when data class equality fails.
 */
package nskobfuscated.menu

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import nskobfuscated.menuitems.CastMenuItem
import nskobfuscated.menuitems.DescriptionMenuItem
import nskobfuscated.menuitems.ExclusiveMenuItem
import nskobfuscated.menuitems.ExclusiveSelectorItem
import nskobfuscated.viewholder.BindingViewHolder
import ru.vellanix.playersdk.ui.menu.CastMenuItemViewHolder
import ru.vellanix.playersdk.ui.menu.DescriptionMenuItemViewHolder
import ru.vellanix.playersdk.ui.menu.ExclusiveMenuItemViewHolder
import ru.vellanix.playersdk.ui.menu.ExclusiveSelectorViewHolder
import ru.vellanix.playersdk.ui.menu.NonSelectableViewHolder
import ru.vellanix.playersdk.ui.menu.SelectorViewHolder

/**
 * Rows of a player menu, one view holder kind per item kind; a tapped row is reported to
 * [onItemClick].
 */
class MenuAdapter : ListAdapter<MenuItem, BindingViewHolder<*>>(Diff) {

    /**
     * With no listener set, taps are ignored.
     */
    var onItemClick: ((MenuItem) -> Unit)? = null

    fun submit(items: List<MenuItem>) = submitList(items)

    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is SelectorItem -> TYPE_SELECTOR
        is NonSelectableItem -> TYPE_NON_SELECTABLE
        is DescriptionMenuItem -> TYPE_DESCRIPTION
        is CastMenuItem -> TYPE_CAST
        is ExclusiveMenuItem -> TYPE_EXCLUSIVE
        is ExclusiveSelectorItem -> TYPE_EXCLUSIVE_SELECTOR
        else -> throw AssertionError()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*> = when (viewType) {
        TYPE_SELECTOR -> SelectorViewHolder(parent)
        TYPE_NON_SELECTABLE -> NonSelectableViewHolder(parent)
        TYPE_DESCRIPTION -> DescriptionMenuItemViewHolder(parent)
        TYPE_CAST -> CastMenuItemViewHolder(parent)
        TYPE_EXCLUSIVE -> ExclusiveMenuItemViewHolder(parent)
        else -> ExclusiveSelectorViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<*>, position: Int) {
        // These casts rely on getItemViewType having picked the holder for this item's class. Cast
        // rows get no click callback.
        when (holder) {
            is SelectorViewHolder -> holder.bind(getItem(position) as SelectorItem, clickListener)
            is NonSelectableViewHolder -> holder.bind(getItem(position) as NonSelectableItem, clickListener)
            is DescriptionMenuItemViewHolder -> holder.bind(getItem(position) as DescriptionMenuItem, clickListener)
            is CastMenuItemViewHolder -> holder.bind(getItem(position) as CastMenuItem)
            is ExclusiveMenuItemViewHolder -> holder.bind(getItem(position) as ExclusiveMenuItem, clickListener)
            is ExclusiveSelectorViewHolder -> holder.bind(getItem(position) as ExclusiveSelectorItem, clickListener)
        }
    }

    /**
     * Forwarded so each holder can run its own cleanup when it is recycled.
     */
    override fun onViewRecycled(holder: BindingViewHolder<*>) = holder.onRecycled()

    /**
     * Reads the holder's position at tap time. Taps from rows no longer in the list (NO_POSITION,
     * -1), or past the end after a diff, are dropped.
     */
    private val clickListener: (RecyclerView.ViewHolder) -> Unit = { holder ->
        val position = holder.bindingAdapterPosition
        if (position in 0 until itemCount) onItemClick?.invoke(getItem(position))
    }

    private object Diff : DiffUtil.ItemCallback<MenuItem>() {
        /**
         * The same id means the same row; for example, a SelectorItem whose isSelected flips keeps
         * its row and is bound again.
         */
        override fun areItemsTheSame(oldItem: MenuItem, newItem: MenuItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: MenuItem, newItem: MenuItem) = oldItem == newItem
    }

    private companion object {
        const val TYPE_SELECTOR = 0
        const val TYPE_NON_SELECTABLE = 1
        const val TYPE_DESCRIPTION = 2
        const val TYPE_CAST = 3
        const val TYPE_EXCLUSIVE = 4
        const val TYPE_EXCLUSIVE_SELECTOR = 5
    }
}
