package nskobfuscated.adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.data.model.subscription.SubscriptionChannel
import nskobfuscated.adapter.BaseListAdapter

/** The channels a subscription holds, by title; a tap names the row's position. */
class ChannelsAdapter : BaseListAdapter<SubscriptionChannel, ChannelsAdapter.Holder>() {
    private var onItemClick: (Int) -> Unit = {}

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        val padding = resources.getDimensionPixelSize(com.zentafen.club.R.dimen.padding_8)
        setPadding(padding, padding, padding, padding)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.textView.text = getItem(position).title
        holder.textView.setOnClickListener { onItemClick(holder.bindingAdapterPosition) }
    }

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
