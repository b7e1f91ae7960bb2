/*
 * Binds one grid cell: the title and the image, both dimmed to 0.4 alpha unless the item is
 * selected. The image is reloaded only when its URL differs from the last one loaded into this
 * holder, and NO_STORE keeps the fetched image out of Picasso's disk cache. Clicks pass through
 * one reusable listener that calls the current action with this holder, and onRecycled clears that
 * action.
 */
package ru.vellanix.playersdk.ui.cameraselector.extended

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import nskobfuscated.cameraselector.ExtCameraSelectorItem
import nskobfuscated.databinding.PlayerSdkLayoutExtCameraSelectorItemBinding
import nskobfuscated.viewholder.BindingViewHolder as BaseViewHolder

internal class ExtCameraSelectorItemViewHolder(parent: ViewGroup, private val picasso: Picasso) :
    BaseViewHolder<PlayerSdkLayoutExtCameraSelectorItemBinding>(PlayerSdkLayoutExtCameraSelectorItemBinding::inflate, parent) {

    private var imageUrl: String? = null
    private var itemClickAction: ((RecyclerView.ViewHolder) -> Unit)? = null
    /**
     * Created once per holder, so a rebind allocates no new listener; it reads itemClickAction
     * when the click happens.
     */
    private val viewClickListener =
        View.OnClickListener {
            itemClickAction?.invoke(this)
        }

    override fun onRecycled() {
        itemClickAction = null
        itemView.setOnClickListener(null)
    }

    fun bindItem(item: ExtCameraSelectorItem, clickListener: ((RecyclerView.ViewHolder) -> Unit)?) {
        binding.root.isSelected = item.isSelected
        val alpha = if (item.isSelected) 1f else 0.4f
        binding.titleView.alpha = alpha
        binding.titleView.text = item.title
        binding.imageView.alpha = alpha
        // imageUrl is not reset in onRecycled, so rebinding an item with the same URL keeps the
        // loaded image without another request.
        if (imageUrl != item.imageUrl) {
            imageUrl = item.imageUrl
            picasso
                .load(item.imageUrl)
                .networkPolicy(NetworkPolicy.NO_STORE)
                .into(binding.imageView)
        }
        itemClickAction = clickListener
        // A null listener leaves the item view without a click listener.
        itemView.setOnClickListener(if (clickListener != null) viewClickListener else null)
    }
}
