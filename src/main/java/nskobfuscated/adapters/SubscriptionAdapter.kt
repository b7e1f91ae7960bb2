/*
 * Binds subscription rows and passes taps to three host-set listeners, each called with the row's
 * SubscriptionInfo. A subscription counts as running when currentSubscription is not null. That
 * flag decides which of the status text, subscribe button and cancel button are shown. Diff defers
 * to SubscriptionInfo's own item and content comparisons.
 */
package nskobfuscated.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.databinding.ItemSubscriptionBinding

/**
 * The subscriptions: a running one shows its state and the button that turns its renewal off, the
 * others the button that subscribes; a tap on the item opens its details.
 */
class SubscriptionAdapter : ListAdapter<SubscriptionInfo, SubscriptionAdapter.Holder>(Diff) {
    /**
     * Listeners do nothing until set. Click lambdas read these fields at tap time, so a listener
     * set after binding still applies to rows already shown.
     */
    private var onSubscribeClick: (SubscriptionInfo) -> Unit = {}
    private var onDeleteClick: (SubscriptionInfo) -> Unit = {}
    private var onDetailsClick: (SubscriptionInfo) -> Unit = {}

    fun setOnSubscribeClick(listener: (SubscriptionInfo) -> Unit) {
        onSubscribeClick = listener
    }

    fun setOnDeleteClick(listener: (SubscriptionInfo) -> Unit) {
        onDeleteClick = listener
    }

    fun setOnDetailsClick(listener: (SubscriptionInfo) -> Unit) {
        onDetailsClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSubscriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val info = getItem(position)
        // Running means currentSubscription is not null; it never looks at the subscription's
        // dates.
        val isActive = info.currentSubscription != null
        with(holder.binding) {
            textViewName.text = info.name
            // Not running shows only the subscribe button. Running and recurring shows the status
            // and the cancel button. Running but not recurring shows only the status.
            textViewStatus.visibility = if (isActive) View.VISIBLE else View.GONE
            buttonSubscribe.visibility = if (isActive) View.GONE else View.VISIBLE
            buttonCancel.visibility = if (isActive && info.currentSubscription?.isRecurring == true) View.VISIBLE else View.GONE
            buttonSubscribe.setOnClickListener { onSubscribeClick(info) }
            buttonCancel.setOnClickListener { onDeleteClick(info) }
            // A tap anywhere else on the row opens the details for the info bound here.
            root.setOnClickListener { onDetailsClick(info) }
        }
    }

    class Holder(val binding: ItemSubscriptionBinding) : RecyclerView.ViewHolder(binding.root)

    private object Diff : DiffUtil.ItemCallback<SubscriptionInfo>() {
        override fun areItemsTheSame(oldItem: SubscriptionInfo, newItem: SubscriptionInfo) = oldItem.areItemsTheSame(newItem)
        override fun areContentsTheSame(oldItem: SubscriptionInfo, newItem: SubscriptionInfo) = oldItem.areContentsTheSame(newItem)
    }
}
