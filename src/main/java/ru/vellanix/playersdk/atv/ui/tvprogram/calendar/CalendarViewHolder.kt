/*
 * Holds one calendar row. The view's click handler is set once in init and forwards to whatever
 * listener was passed in the last bind. Unbind clears that listener, so a recycled holder ignores
 * clicks.
 */
package ru.vellanix.playersdk.atv.ui.tvprogram.calendar

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.vellanix.playersdk.atv.databinding.PlayerSdkLayoutTvCalendarItemBinding
import ru.vellanix.playersdk.atv.widget.recyclerview.BindingViewHolder

internal class CalendarViewHolder(parent: ViewGroup
) : BindingViewHolder<PlayerSdkLayoutTvCalendarItemBinding>(PlayerSdkLayoutTvCalendarItemBinding::inflate, parent) {
    private var clickListener: ((RecyclerView.ViewHolder) -> Unit)? = null
    init {
        // The field is read at click time, so rebinding only swaps the field and never touches the
        // view's listener.
        ui.root.setOnClickListener { clickListener?.invoke(this@CalendarViewHolder) }
    }

    public fun bind(item: CalendarItem, clickListener: (RecyclerView.ViewHolder) -> Unit) {
        ui.root.text = item.title
        this.clickListener = clickListener
    }

    /**
     * Clicks do nothing until the next bind.
     */
    override fun unbind() {
        super.unbind()
        this.clickListener = null
    }
}
