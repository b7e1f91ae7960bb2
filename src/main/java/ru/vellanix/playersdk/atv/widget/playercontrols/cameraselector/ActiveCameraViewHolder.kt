/*
 * Binds an active-camera item into an inflated binding: title text, a Picasso-loaded image and the
 * activated state for selection. A click forwards this holder to the listener given in bind, which
 * unbind clears when the holder is recycled.
 */
package ru.vellanix.playersdk.atv.widget.playercontrols.cameraselector

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import ru.vellanix.playersdk.atv.databinding.PlayerSdkLayoutActiveCameraItemBinding
import ru.vellanix.playersdk.atv.widget.recyclerview.BindingViewHolder

internal class ActiveCameraViewHolder(
    parent: ViewGroup,
    private val picasso: Picasso
) : BindingViewHolder<PlayerSdkLayoutActiveCameraItemBinding>(
    PlayerSdkLayoutActiveCameraItemBinding::inflate,
    parent) {

    private var holderClickListener: ((RecyclerView.ViewHolder) -> Unit)? = null

    /**
     * One listener instance lasts the holder's life; it reads holderClickListener at click time,
     * so rebinding only swaps that field.
     */
    private val onViewClickListener = View.OnClickListener {
        holderClickListener?.invoke(this)
    }

    init {
        itemView.clipToOutline = true
    }

    fun bind(item: ActiveCameraItem, clickListener: ((RecyclerView.ViewHolder) -> Unit)?) {
        ui.title.text = item.title
        // NO_STORE keeps Picasso from writing the image to its disk cache.
        picasso.load(item.imageUrl)
               .networkPolicy(NetworkPolicy.NO_STORE)
               .into(ui.image)
        itemView.isActivated = item.isSelected

        holderClickListener = clickListener
        itemView.setOnClickListener(if (clickListener != null) {
            onViewClickListener
        } else {
            null
        })
    }

    override fun unbind() {
        holderClickListener = null

        itemView.setOnClickListener(null)
    }
}
