/*
 * Lists access-request feature items, one item_access_request row each, diffed by equality through
 * BaseListAdapter. The holder inflates and binds its row once; bind then writes the item's icon,
 * title and message into it.
 */
package nskobfuscated.accessrequest

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import com.zentafen.club.data.model.PlayerAccessRequestInfoItem
import nskobfuscated.adapter.BaseListAdapter
import nskobfuscated.databinding.ItemAccessRequestBinding
import nskobfuscated.extensions.inflate

/** The access sheet's rows: what a subscription opens, an icon, a name and a line each. */
class AccessRequestAdapter : BaseListAdapter<PlayerAccessRequestInfoItem, AccessRequestAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    class ViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_access_request)) {
        private val binding = ItemAccessRequestBinding.bind(itemView)

        fun bind(item: PlayerAccessRequestInfoItem) = with(binding) {
            // icon goes to setImageResource, so it must be a drawable resource id.
            imageViewIcon.setImageResource(item.icon)
            textViewTitle.setText(item.title)
            textViewMessage.setText(item.message)
        }
    }
}
