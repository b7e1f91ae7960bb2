/*
 * Shows one titled collection of content cards inside an outer list, using an inner
 * ContentCardsAdapter that shares the given Picasso. bind sets the title, gives the cards to the
 * inner adapter and stores a listener. The inner adapter's click callback, wired once in init,
 * reports the clicked card together with this outer holder. While the holder is attached, a global
 * focus listener resets the selection to the first card when focus enters the row.
 */
package ru.vellanix.playersdk.atv.ui.contentcards.viewholder

import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.databinding.PlayerSdkLayoutContentCardsCollectionBinding
import ru.vellanix.playersdk.atv.ui.contentcards.adapter.ContentCardsAdapter
import ru.vellanix.playersdk.atv.ui.contentcards.entity.ContentCardItem
import ru.vellanix.playersdk.atv.ui.contentcards.entity.ContentCardsCollectionItem
import ru.vellanix.playersdk.atv.widget.recyclerview.BindingViewHolder

internal class ContentCardsCollectionViewHolder(parent: ViewGroup, picasso: Picasso) : BindingViewHolder<PlayerSdkLayoutContentCardsCollectionBinding>(
  PlayerSdkLayoutContentCardsCollectionBinding::inflate,
  parent
) {

  fun interface OnItemClickListener {
    fun onItemClick(viewHolder: RecyclerView.ViewHolder, item: ContentCardItem)
  }

  /**
   * Posted, not run directly, so the selection change runs after the current focus callback
   * returns.
   */
  private val selectInitialPositionRunnable = { ui.contentView.selectedPosition = 0 }

  // When the row gains focus, it is scrolled back to its first card
  private val gloabalFocusChangeListener = ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus, newFocus ->
    val hasFocus = itemView.hasFocus()
    // Acts only when the row's focus state flips, so moving focus between cards inside the row
    // does not reset it.
    if (this.hasFocus != hasFocus) {
      this.hasFocus = hasFocus
      if (hasFocus && ui.contentView.selectedPosition != 0) {
        ui.contentView.post(selectInitialPositionRunnable)
      }
    }
  }

  private val adapter: ContentCardsAdapter = ContentCardsAdapter(picasso)
  private var onItemClickListner: OnItemClickListener? = null
  /**
   * Last seen focus state of the row, compared with itemView.hasFocus() on each global focus
   * change.
   */
  private var hasFocus = false

  init {
    ui.contentView.setHasFixedSize(true)
    val spacing = itemView.resources.getDimensionPixelOffset(R.dimen.player_sdk_content_cards_spacing)
    ui.contentView.setItemSpacing(spacing)
    ui.contentView.adapter = adapter
    // Reads onItemClickListner at click time, so clicks after unbind are dropped.
    adapter.onItemClick = { onItemClickListner?.onItemClick(this, it) }
  }

  fun bind(item: ContentCardsCollectionItem, clickListener: OnItemClickListener) {
    ui.collectionTitle.text = item.title
    adapter.setItems(item.items)
    onItemClickListner = clickListener
  }

  override fun unbind() {
    super.unbind()
    onItemClickListner = null
  }

  /**
   * Callers must pair this with onViewDetachedFromWindow, or the listener stays registered on the
   * view tree observer.
   */
  fun onViewAttachedToWindow() {
    itemView.viewTreeObserver.addOnGlobalFocusChangeListener(gloabalFocusChangeListener)
  }

  fun onViewDetachedFromWindow() {
    itemView.viewTreeObserver.removeOnGlobalFocusChangeListener(gloabalFocusChangeListener)
  }
}
