/*
 * Shows each item as one padded TextView whose text comes from titleOf, diffed by equality through
 * BaseListAdapter. Taps report the row's position rather than the item, so the host looks up the
 * item itself.
 */
package nskobfuscated.adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import nskobfuscated.adapter.BaseListAdapter

/** A list of items shown by the text [titleOf] reads from each; a tap names the row's position. */
open class TitleListAdapter<T : Any>(private val titleOf: (T) -> String) : BaseListAdapter<T, TitleListAdapter.Holder>() {
    private var onItemClick: (Int) -> Unit = {}

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    /**
     * Builds a plain TextView with padding_8 on every side instead of inflating a layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        val padding = resources.getDimensionPixelSize(com.zentafen.club.R.dimen.padding_8)
        setPadding(padding, padding, padding, padding)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.textView.text = titleOf(getItem(position))
        // The position is read at tap time and is -1 (NO_POSITION) when the row is no longer
        // bound.
        holder.textView.setOnClickListener { onItemClick(holder.bindingAdapterPosition) }
    }

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
