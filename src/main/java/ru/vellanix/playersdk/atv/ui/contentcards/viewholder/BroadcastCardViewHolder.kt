/*
 * Shows a broadcast item in a BroadcastCardView that the holder creates itself, with images loaded
 * through the given Picasso instance. bind copies the item's fields onto the card and stores the
 * caller's click callback. The card's single click listener, set once in init, forwards to
 * whichever callback is stored. unbind clears the image and the callback, so a recycled holder
 * shows no old image.
 */
package ru.vellanix.playersdk.atv.ui.contentcards.viewholder

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import ru.vellanix.playersdk.atv.ui.contentcards.entity.BroadcastCardItem
import ru.vellanix.playersdk.atv.widget.cards.BroadcastCardView
import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleViewHolder

internal class BroadcastCardViewHolder(parent: ViewGroup, picasso: Picasso) : SimpleViewHolder(BroadcastCardView(parent.context)) {

  private val card: BroadcastCardView

  private var clickListener: ((RecyclerView.ViewHolder) -> Unit)? = null

  /**
   * Reads clickListener when the click happens, so a click after unbind does nothing.
   */
  private val itemViewClickListener = View.OnClickListener { clickListener?.invoke(this) }

  init {
    card = itemView as BroadcastCardView
    card.setImageLoader(picasso)
    card.setOnClickListener(itemViewClickListener)
  }

  internal fun bind(item: BroadcastCardItem, clickListener: (RecyclerView.ViewHolder) -> Unit) {
    card.title = item.title
    card.subtitle = item.subtitle
    card.ageRestriction = item.ageRestriction
    card.badge = item.badge
    card.imageUrl = item.image
    this.clickListener = clickListener
  }

  override fun unbind() {
    super.unbind()
    card.imageUrl = null
    clickListener = null
  }
}
