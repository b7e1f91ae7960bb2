/*
 * Adapter for a list of card collections in which each row's holder shows its own cards. Every
 * holder is bound with one shared listener that reports the holder and the tapped card. The
 * adapter turns the holder's current position into the collection item and forwards both to
 * onItemClick. Recycling, attach and detach calls are passed on to the holder.
 */
package ru.vellanix.playersdk.atv.ui.contentcards.adapter

import android.view.ViewGroup

import com.squareup.picasso.Picasso

import ru.vellanix.playersdk.atv.ui.contentcards.entity.ContentCardItem
import ru.vellanix.playersdk.atv.ui.contentcards.entity.ContentCardsCollectionItem
import ru.vellanix.playersdk.atv.ui.contentcards.viewholder.ContentCardsCollectionViewHolder
import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleListAdapter

internal class ContentCardCollectionsAdapter(
    private val picasso: Picasso
) : SimpleListAdapter<ContentCardsCollectionItem, ContentCardsCollectionViewHolder>() {

    /**
     * Receives the collection and the card tapped inside it; when null, taps are ignored.
     */
    internal var onItemClick: ((ContentCardsCollectionItem, ContentCardItem) -> Unit)? =
        null

    /**
     * Created once and shared by all holders, so binding does not allocate a listener per row.
     */
    private val holderItemClickListener: ContentCardsCollectionViewHolder.OnItemClickListener =
        ContentCardsCollectionViewHolder.OnItemClickListener { holder, item ->
            val adapterPosition = holder.bindingAdapterPosition
            // bindingAdapterPosition is -1 when the holder is no longer bound to this adapter, and
            // it can point past the end of a changed list; both cases drop the tap.
            if (adapterPosition > -1 && adapterPosition < itemCount) {
                this@ContentCardCollectionsAdapter.onItemClick?.let { it(getItem(adapterPosition), item) }
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentCardsCollectionViewHolder {
        return ContentCardsCollectionViewHolder(parent, picasso)
    }

    override fun onBindViewHolder(
        holder: ContentCardsCollectionViewHolder,
        item: ContentCardsCollectionItem,
        position: Int
    ) {
        holder.bind(item, holderItemClickListener)
    }

    override fun onViewRecycled(holder: ContentCardsCollectionViewHolder) {
        // Lets the holder release what bind set up before it is reused for another collection.
        holder.unbind()
    }

    override fun onViewAttachedToWindow(holder: ContentCardsCollectionViewHolder) {
        holder.onViewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: ContentCardsCollectionViewHolder) {
        holder.onViewDetachedFromWindow()
    }

    /**
     * Rows count as the same item when their ids match, even if their contents differ.
     */
    override fun areItemsSame(item1: ContentCardsCollectionItem, item2: ContentCardsCollectionItem): Boolean {
        return item1.id == item2.id
    }

    override fun getItem(position: Int): ContentCardsCollectionItem {
        return super.getItem(position)
    }
}
