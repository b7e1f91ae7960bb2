/*
 * Shows a video card with title, subtitle, duration, badge and image for one item, and forwards
 * clicks to a callback. The Picasso instance and the single view click listener are set once per
 * holder in init. bind fills the card and stores the callback. unbind clears the image URL and the
 * callback.
 */
package ru.vellanix.playersdk.atv.ui.contentcards.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import ru.vellanix.playersdk.atv.ui.contentcards.entity.VideoCardItem
import ru.vellanix.playersdk.atv.widget.cards.VideoCardView
import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleViewHolder

internal class VideoCardViewHolder(
    parent: ViewGroup,
    picasso: Picasso
): SimpleViewHolder(VideoCardView(parent.context)) {
    private val card = itemView as VideoCardView
    private val itemViewClickListener = View.OnClickListener {
        clickListener?.invoke(this)
    }

    private var clickListener: ((RecyclerView.ViewHolder) -> Unit)? = null

    init {
        // Set in init so the loader is already on the card before bind assigns imageUrl.
        card.setImageLoader(picasso)
        card.setOnClickListener(itemViewClickListener)
    }

    internal fun bind(
        item: VideoCardItem,
        clickListener: (RecyclerView.ViewHolder) -> Unit
    ) {
        card.title = item.title
        card.subtitle = item.subtitle
        card.duration = item.durationText
        card.badge = item.badge
        card.imageUrl = item.image
        this.clickListener = clickListener
    }

    override fun unbind() {
        super.unbind()
        // Nulls the URL so a recycled card keeps no address from its last item until bind sets a
        // new one.
        card.imageUrl = null
        this.clickListener = null
    }
}
