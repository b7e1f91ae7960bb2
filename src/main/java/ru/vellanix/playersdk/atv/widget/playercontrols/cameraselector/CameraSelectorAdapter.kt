/*
 * Feeds camera selector items into a RecyclerView, choosing a holder per item type and binding it.
 * Only active-camera holders get a click callback, which maps the holder back to its current item
 * and passes it to onItemClick; holders are unbound when recycled.
 */
package ru.vellanix.playersdk.atv.widget.playercontrols.cameraselector

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleListAdapter
import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleViewHolder

internal class CameraSelectorAdapter(
    private val picasso: Picasso
) : SimpleListAdapter<CameraSelectorItem, SimpleViewHolder>() {

    internal var onItemClick: ((CameraSelectorItem) -> Unit)? = null

    private val holderClickListener: (RecyclerView.ViewHolder) -> Unit = {
        val adapterPosition = it.bindingAdapterPosition
        if (adapterPosition in 0 until itemCount) {
            onItemClick?.invoke(getItem(adapterPosition))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SimpleViewHolder {
        return when (viewType) {
            CameraSelectorItem.TYPE_ACTIVE_CAMERA_ITEM -> ActiveCameraViewHolder(parent, picasso)
            CameraSelectorItem.TYPE_INACTIVE_CAMERA_ITEM -> InactiveCameraViewHolder(parent)
            else -> throw AssertionError()
        }
    }

    override fun onBindViewHolder(
        holder: SimpleViewHolder,
        item: CameraSelectorItem,
        itemPosition: Int
    ) {
        when (holder) {
            is ActiveCameraViewHolder -> holder.bind(item as ActiveCameraItem, holderClickListener)
            is InactiveCameraViewHolder -> holder.bind(item as InactiveCameraItem)
            else -> throw AssertionError()
        }
    }

    override fun onViewRecycled(holder: SimpleViewHolder) {
        holder.unbind()
    }

    override fun areItemsSame(item1: CameraSelectorItem, item2: CameraSelectorItem): Boolean {
        return item1.id == item2.id
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }
}
