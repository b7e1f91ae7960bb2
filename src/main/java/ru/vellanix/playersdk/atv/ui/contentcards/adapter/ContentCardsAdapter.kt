/*
 * Adapter for a list of mixed content cards. Each item's type constant becomes the view type, so a
 * text, channel, broadcast or video holder is created for it. Binding then casts the item to the
 * subclass that matches the holder. Every holder gets one shared click listener, which maps the
 * holder back to its item and calls onItemClick.
 */
package ru.vellanix.playersdk.atv.ui.contentcards.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import ru.vellanix.playersdk.atv.ui.contentcards.entity.BroadcastCardItem
import ru.vellanix.playersdk.atv.ui.contentcards.entity.ChanneldCardItem
import ru.vellanix.playersdk.atv.ui.contentcards.entity.ContentCardItem
import ru.vellanix.playersdk.atv.ui.contentcards.entity.TextCardItem
import ru.vellanix.playersdk.atv.ui.contentcards.entity.VideoCardItem
import ru.vellanix.playersdk.atv.ui.contentcards.viewholder.BroadcastCardViewHolder
import ru.vellanix.playersdk.atv.ui.contentcards.viewholder.ChannelCardViewHolder
import ru.vellanix.playersdk.atv.ui.contentcards.viewholder.TextCardViewHolder
import ru.vellanix.playersdk.atv.ui.contentcards.viewholder.VideoCardViewHolder
import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleListAdapter
import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleViewHolder

internal class ContentCardsAdapter(
    private val picasso: Picasso
) : SimpleListAdapter<ContentCardItem, SimpleViewHolder>() {

    /**
     * Receives the tapped card; when null, taps are ignored.
     */
    internal var onItemClick: ((ContentCardItem) -> Unit)? = null

    /**
     * A position of -1 or one outside the current list means the holder is stale, so no item is
     * reported.
     */
    private val holderClickListener: ((RecyclerView.ViewHolder) -> Unit) = {
        val position = it.bindingAdapterPosition
        if (position > -1 && position < itemCount) {
            onItemClick?.invoke(getItem(position))
        }
    }

    /**
     * For example, a BroadcastCardItem passes type 2, which leads to a BroadcastCardViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        // Any type without a matching branch fails fast with AssertionError instead of creating a
        // holder that cannot bind.
        return when(viewType) {
            ContentCardItem.TYPE_TEXT_CARD -> TextCardViewHolder(parent)
            ContentCardItem.TYPE_CHANNEL_CARD -> ChannelCardViewHolder(parent, picasso)
            ContentCardItem.TYPE_BROADCAST_CARD -> BroadcastCardViewHolder(parent, picasso)
            ContentCardItem.TYPE_VIDEO_CARD -> VideoCardViewHolder(parent, picasso)
            else -> throw AssertionError()
        }
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, item: ContentCardItem, position: Int) {
        // Each cast holds only while an item's type constant matches its subclass. A mismatch
        // throws ClassCastException here.
        when (holder) {
            is ChannelCardViewHolder -> holder.bind(item as ChanneldCardItem, holderClickListener)
            is VideoCardViewHolder -> holder.bind(item as VideoCardItem, holderClickListener)
            is BroadcastCardViewHolder -> holder.bind(item as BroadcastCardItem, holderClickListener)
            is TextCardViewHolder -> holder.bind(item as TextCardItem, holderClickListener)
            else -> throw AssertionError()
        }
    }

    override fun onViewRecycled(holder: SimpleViewHolder) {
        holder.unbind()
    }

    /**
     * Cards are matched by id only.
     */
    override fun areItemsSame(item1: ContentCardItem, item2: ContentCardItem): Boolean {
        return item1.id == item2.id
    }

    override fun getItem(position: Int): ContentCardItem {
        return super.getItem(position)
    }
}
