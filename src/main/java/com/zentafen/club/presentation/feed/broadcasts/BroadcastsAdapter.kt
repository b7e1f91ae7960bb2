/*
 * Binds paged rows of two kinds. A purchase shows its title and, in purchase-history mode, the
 * purchase date and amount. A broadcast shows its title, its start time with an access label, and
 * a clickable channel. Unloaded rows are blanked only when placeholders are enabled. Setting the
 * subscriptions or the sign-in flag redraws every row, while the mode flags and click listeners
 * are read only at the next bind, so they should be set before data arrives.
 */
package com.zentafen.club.presentation.feed.broadcasts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.databinding.ItemBroadcastPurchaseBinding
import java.time.format.DateTimeFormatter

/**
 * The broadcasts, page by page: each row its title, start time, whether the user can watch it and
 * its channel; in purchase-history mode each row also tells when it was bought and for how much.
 */
class BroadcastsAdapter : PagingDataAdapter<BroadcastsEvent, BroadcastsAdapter.Holder>(Diff) {

    private var purchaseHistoryMode = false
    private var placeholdersEnabled = false
    private var subscriptions: List<SubscriptionInfo> = emptyList()
    private var isSignedIn = false
    private var onPositionClick: (Int) -> Unit = {}
    private var onPpvClick: (ListPpv) -> Unit = {}
    private var onChannelClick: (Int) -> Unit = {}

    fun setPurchaseHistoryMode(enabled: Boolean) {
        purchaseHistoryMode = enabled
    }

    /** Rows not loaded yet are shown blank instead of being left out. */
    fun setIsPlaceholdersEnabled(enabled: Boolean) {
        placeholdersEnabled = enabled
    }

    /** The user's subscriptions: a broadcast in one of them is shown available. */
    fun setSubscriptions(subscriptions: List<SubscriptionInfo>) {
        this.subscriptions = subscriptions
        notifyItemRangeChanged(0, itemCount)
    }

    /** Whether the user is signed in: only a signed-in user's subscriptions open broadcasts. */
    fun setSubscriptionToggle(signedIn: Boolean) {
        isSignedIn = signedIn
        notifyItemRangeChanged(0, itemCount)
    }

    fun setOnPositionClickListener(listener: (Int) -> Unit) {
        onPositionClick = listener
    }

    fun setOnPpvClickListener(listener: (ListPpv) -> Unit) {
        onPpvClick = listener
    }

    fun setOnChannelClickListener(listener: (Int) -> Unit) {
        onChannelClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemBroadcastPurchaseBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (val item = getItem(position)) {
            is BroadcastsEvent.Purchased -> bindPurchase(holder, item)
            is BroadcastsEvent.Broadcast -> bindBroadcast(holder, item.ppv)
            // A null item is a row the pager hasn't loaded yet.
            null -> if (placeholdersEnabled) bindPlaceholder(holder)
        }
    }

    private fun bindPurchase(holder: Holder, item: BroadcastsEvent.Purchased) {
        val purchase = item.purchase
        with(holder.binding) {
            textViewTitle.text = purchase.ppv.title
            // Outside purchase-history mode the purchase line is hidden, though its text is still
            // set.
            textViewPurchase.isVisible = purchaseHistoryMode
            textViewPurchase.text = root.context.getString(
                R.string.purchase_history_item,
                purchase.purchaseDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")),
                purchase.amount
            )
            // Purchases show no channel; hiding it here also clears a channel left on this
            // recycled view by a broadcast row.
            textViewChannel.isVisible = false
            root.setOnClickListener {
                // The position is read at click time, and both callbacks fire with the position
                // one first.
                onPositionClick(holder.bindingAdapterPosition)
                onPpvClick(purchase.ppv)
            }
        }
    }

    private fun bindBroadcast(holder: Holder, ppv: ListPpv) = with(holder.binding) {
        val context = root.context
        // The first match wins. A free broadcast is labelled free even if bought; a purchase
        // record, or a subscription for which hasSubscriptionForProducts holds for a signed-in
        // user, makes it available; anything else is paid. For example, a non-free broadcast with
        // a matching subscription and no purchase is still shown as paid while isSignedIn is
        // false.
        val access = when {
            ppv.free -> R.string.broadcast_row_free
            ppv.purchaseInfo != null || (isSignedIn && ppv.hasSubscriptionForProducts(subscriptions)) -> R.string.broadcast_row_available
            else -> R.string.broadcast_row_paid
        }
        textViewTitle.text = ppv.title
        // Made visible again because a purchase row bound to this view earlier may have hidden it.
        textViewPurchase.isVisible = true
        // A broadcast with no start time shows an empty time in the string.
        textViewPurchase.text = context.getString(
            R.string.broadcast_row_time,
            ppv.dateStart?.format(DateTimeFormatter.ofPattern("HH:mm")).orEmpty(),
            context.getString(access)
        )
        val channel = ppv.channel
        textViewChannel.isVisible = channel != null
        textViewChannel.text = channel?.title
        textViewChannel.setOnClickListener { channel?.let { onChannelClick(it.id) } }
        root.setOnClickListener {
            onPositionClick(holder.bindingAdapterPosition)
            onPpvClick(ppv)
        }
    }

    private fun bindPlaceholder(holder: Holder) = with(holder.binding) {
        // Clears text a recycled view may still hold and removes the click listener, so a blank
        // row can't fire the callbacks.
        textViewTitle.text = null
        textViewPurchase.text = null
        textViewChannel.isVisible = false
        root.setOnClickListener(null)
    }

    class Holder(val binding: ItemBroadcastPurchaseBinding) : RecyclerView.ViewHolder(binding.root)

    private object Diff : DiffUtil.ItemCallback<BroadcastsEvent>() {
        /**
         * Rows of different kinds never match, so a row that changes kind is treated as removed
         * and inserted.
         */
        override fun areItemsTheSame(oldItem: BroadcastsEvent, newItem: BroadcastsEvent) = when {
            oldItem is BroadcastsEvent.Purchased && newItem is BroadcastsEvent.Purchased ->
                oldItem.purchase.areItemsTheSame(newItem.purchase)
            oldItem is BroadcastsEvent.Broadcast && newItem is BroadcastsEvent.Broadcast ->
                oldItem.ppv.areItemsTheSame(newItem.ppv)
            else -> false
        }

        /**
         * Contents follow the same rule, with each model's own comparison deciding within a kind.
         */
        override fun areContentsTheSame(oldItem: BroadcastsEvent, newItem: BroadcastsEvent) = when {
            oldItem is BroadcastsEvent.Purchased && newItem is BroadcastsEvent.Purchased ->
                oldItem.purchase.areContentsTheSame(newItem.purchase)
            oldItem is BroadcastsEvent.Broadcast && newItem is BroadcastsEvent.Broadcast ->
                oldItem.ppv.areContentsTheSame(newItem.ppv)
            else -> false
        }
    }
}
