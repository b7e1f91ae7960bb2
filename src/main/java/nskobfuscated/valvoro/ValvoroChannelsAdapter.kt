/*
 * Binds partner channels into rows inflated from item_valvoro_channel. Row clicks are reported
 * through the channelSelected callback, which the owning screen assigns.
 */
package nskobfuscated.valvoro

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import com.zentafen.club.data.model.ValvoroChannel
import com.zentafen.club.databinding.ItemValvoroChannelBinding
import nskobfuscated.adapter.BaseListAdapter
import nskobfuscated.extensions.inflate
import nskobfuscated.extensions.loadImage

/** The partner channels: logo, name and the programme on air; a click opens the channel. */
class ValvoroChannelsAdapter : BaseListAdapter<ValvoroChannel, ValvoroChannelsAdapter.ChannelViewHolder>() {

    /**
     * Does nothing until replaced, so clicks made before the screen assigns it are dropped.
     */
    var channelSelected: (ValvoroChannel) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ChannelViewHolder(parent)

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) = holder.bind(getItem(position))

    inner class ChannelViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_valvoro_channel)) {
        private val binding = ItemValvoroChannelBinding.bind(itemView)

        fun bind(channel: ValvoroChannel) = with(binding) {
            imageViewLogo.loadImage(url = channel.logoUrl, placeholder = R.drawable.ic_avatar_placeholder)
            textViewName.text = channel.name
            // With no current programme the title is null, and the line shows empty.
            textViewProgramme.text = channel.currentProgramme?.title
            // Set again on every bind, so a recycled row reports the channel it shows now, not one
            // it showed earlier.
            root.setOnClickListener { channelSelected(channel) }
        }
    }
}
