/*
 * Shows a text card for one item and forwards its clicks to a callback. One view-level click
 * listener is made per holder and attached in init; bind only swaps the callback field, and unbind
 * clears it.
 */
package ru.vellanix.playersdk.atv.ui.contentcards.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.vellanix.playersdk.atv.ui.contentcards.entity.TextCardItem
import ru.vellanix.playersdk.atv.widget.cards.TextCardView
import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleViewHolder

internal class TextCardViewHolder(parent: ViewGroup): SimpleViewHolder(TextCardView(parent.context)) {
    private val card = itemView as TextCardView
    /**
     * Reads clickListener only when a click happens, so the callback from the latest bind is used
     * without re-attaching a listener.
     */
    private val itemViewClickListener = View.OnClickListener {
        clickListener?.invoke(this)
    }

    private var clickListener: ((RecyclerView.ViewHolder) -> Unit)? = null

    init {
        card.setOnClickListener(itemViewClickListener)
    }

    internal fun bind(
        item: TextCardItem,
        clickListener: (RecyclerView.ViewHolder) -> Unit
    ) {
        card.title = item.title
        this.clickListener = clickListener
    }

    override fun unbind() {
        super.unbind()
        // After unbind the safe call finds null, so a click on the recycled card does nothing
        // until the next bind.
        this.clickListener = null
    }
}
