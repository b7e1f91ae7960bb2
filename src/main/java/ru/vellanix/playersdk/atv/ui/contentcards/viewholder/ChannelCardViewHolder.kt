/*
 * Shows a channel item in a ChannelCardView, with images loaded through the given Picasso instance
 * and a progress bar driven by a ProgressViewUpdateHelper. init wires the card's click listener
 * once and connects the helper both ways. The helper writes progress into the card and receives
 * the card's aggregated visibility changes. bind copies the item's fields and time range onto the
 * card and helper and stores the click callback. unbind clears the image and the callback.
 */
package ru.vellanix.playersdk.atv.ui.contentcards.viewholder

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import ru.vellanix.playersdk.atv.ui.contentcards.entity.ChanneldCardItem
import ru.vellanix.playersdk.atv.utils.ui.ProgressViewUpdateHelper
import ru.vellanix.playersdk.atv.widget.cards.ChannelCardView
import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleViewHolder

internal class ChannelCardViewHolder(parent: ViewGroup, picasso: Picasso) : SimpleViewHolder(ChannelCardView(parent.context)) {

  private var clickListener: ((RecyclerView.ViewHolder) -> Unit)? = null

  private val card: ChannelCardView

  private val progressUpdateHelper: ProgressViewUpdateHelper

  private val itemViewClickListener = View.OnClickListener {
    clickListener?.invoke(this)
  }

  init {
    card = itemView as ChannelCardView
    card.setImageLoader(picasso)
    card.setOnClickListener(itemViewClickListener)
    // The helper works on the card's MAX_PROGRESS scale and pushes progress into the card as an Int.
    progressUpdateHelper = ProgressViewUpdateHelper(itemView, ChannelCardView.MAX_PROGRESS) { progress -> card.progress = progress }
    // Forwards every aggregated visibility change of the card to the helper.
    card.onAgregatedVisibilityChangedListener = progressUpdateHelper::onAgregatedVisibilityChanged
  }

  internal fun bind(item: ChanneldCardItem, clickListener: (RecyclerView.ViewHolder) -> Unit) {
    card.title = item.title
    card.subtitle = item.subtitle
    card.ageRestriction = item.ageRestriction
    card.badge = item.badge
    card.imageUrl = item.image
    card.logoUrl = item.logo

    // Passes the item's start and end times, in elapsed-realtime milliseconds, to the helper,
    // which then sets card.progress through the callback from init.
    progressUpdateHelper.setTime(item.startTimeElapsedRealtimeMs, item.endTimeElapsedRealtimeMs)
    this.clickListener = clickListener
  }

  override fun unbind() {
    super.unbind()
    card.imageUrl = null
    clickListener = null
  }
}
