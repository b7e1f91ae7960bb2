/*
 * Shows calendar items as rows and reports clicks to onItemClick. Every holder gets the same
 * listener, which finds the clicked item from the holder's current position.
 */
package ru.vellanix.playersdk.atv.ui.tvprogram.calendar

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleListAdapter

internal class CalendarAdapter : SimpleListAdapter<CalendarItem, CalendarViewHolder>() {
    internal var onItemClick: ((CalendarItem) -> Unit)? = null
    /**
     * The bounds check skips holders that are no longer bound, whose position is -1, and positions
     * left stale after the list shrank.
     */
    private val holderClickListener: ((RecyclerView.ViewHolder) -> Unit) = { vh: RecyclerView.ViewHolder ->
        val position = vh.bindingAdapterPosition
        if (position > -1 && position < itemCount) {
            onItemClick?.invoke(getItem(position))
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder {
        return CalendarViewHolder(parent)
    }

    override fun onBindViewHolder(holder: CalendarViewHolder, item: CalendarItem, itemPosition: Int) {
        holder.bind(item, holderClickListener)
    }

    override fun onViewRecycled(holder: CalendarViewHolder) {
        holder.unbind()
    }

    /**
     * Rows match by id, which is the date's timestamp. A date whose title changes, for example
     * from today to yesterday, still counts as the same row.
     */
    override fun areItemsSame(item1: CalendarItem, item2: CalendarItem): Boolean {
        return item1.id == item2.id
    }

    /**
     * This is made public so that code outside the adapter can read an item by its position.
     */
    public override fun getItem(position: Int): CalendarItem {
        return super.getItem(position)
    }
}
