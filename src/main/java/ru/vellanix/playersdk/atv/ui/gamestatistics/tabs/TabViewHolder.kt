/*
 * Shows one tab as a text view and relays clicks to a listener the caller supplies. It differs
 * from Tab2ViewHolder only in the layout it inflates. Setting the listener property adds or
 * removes the view's click listener, so unbind leaves the view with no click handling.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics.tabs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleViewHolder

internal class TabViewHolder(parent: ViewGroup) : SimpleViewHolder(R.layout.player_sdk_tab, parent) {

    private val title: TextView = itemView as TextView
    private var holderClickListener: ((RecyclerView.ViewHolder) -> Unit)? = null
        set(value) {
            // The equality check stops repeated binds with the adapter's shared lambda from
            // resetting the view's listener.
            if (value == field) return
            field = value
            itemView.setOnClickListener(if (value == null) null else itemViewClickListener)
        }

    /**
     * Passes the holder rather than a bound position, so the adapter can resolve the item from the
     * position that is current at click time.
     */
    private val itemViewClickListener = View.OnClickListener {
        holderClickListener?.invoke(this)
    }

    fun bind(item: TabItem, clickListener: (RecyclerView.ViewHolder) -> Unit) {
        title.setText(item.titleResId)
        holderClickListener = clickListener
    }

    override fun unbind() {
        holderClickListener = null
    }
}
