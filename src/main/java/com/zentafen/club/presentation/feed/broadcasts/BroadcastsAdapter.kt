package com.zentafen.club.presentation.feed.broadcasts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.databinding.ItemBroadcastPurchaseBinding
import java.time.format.DateTimeFormatter

/** The broadcasts, page by page; in purchase-history mode each row also tells when it was bought and for how much. */
class BroadcastsAdapter : PagingDataAdapter<BroadcastsEvent, BroadcastsAdapter.Holder>(Diff) {

    private var purchaseHistoryMode = false
    private var onPositionClick: (Int) -> Unit = {}
    private var onPpvClick: (ListPpv) -> Unit = {}

    fun setPurchaseHistoryMode(enabled: Boolean) {
        purchaseHistoryMode = enabled
    }

    fun setOnPositionClickListener(listener: (Int) -> Unit) {
        onPositionClick = listener
    }

    fun setOnPpvClickListener(listener: (ListPpv) -> Unit) {
        onPpvClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemBroadcastPurchaseBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position) as? BroadcastsEvent.Purchased ?: return
        val purchase = item.purchase
        with(holder.binding) {
            textViewTitle.text = purchase.ppv.title
            textViewPurchase.isVisible = purchaseHistoryMode
            textViewPurchase.text = root.context.getString(
                R.string.purchase_history_item,
                purchase.purchaseDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")),
                purchase.amount
            )
            root.setOnClickListener {
                onPositionClick(holder.bindingAdapterPosition)
                onPpvClick(purchase.ppv)
            }
        }
    }

    class Holder(val binding: ItemBroadcastPurchaseBinding) : RecyclerView.ViewHolder(binding.root)

    private object Diff : DiffUtil.ItemCallback<BroadcastsEvent>() {
        override fun areItemsTheSame(oldItem: BroadcastsEvent, newItem: BroadcastsEvent) =
            oldItem is BroadcastsEvent.Purchased && newItem is BroadcastsEvent.Purchased &&
                oldItem.purchase.areItemsTheSame(newItem.purchase)

        override fun areContentsTheSame(oldItem: BroadcastsEvent, newItem: BroadcastsEvent) =
            oldItem is BroadcastsEvent.Purchased && newItem is BroadcastsEvent.Purchased &&
                oldItem.purchase.areContentsTheSame(newItem.purchase)
    }
}
