/*
 * Shows each highlight's title in a list row and reports a tap as the row's adapter position, not
 * as the item. The diff calls each item's own areItemsTheSame and areContentsTheSame. Until
 * setOnItemClick is called, taps do nothing.
 */
package nskobfuscated.matchcard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.databinding.ItemMatchHighlightBinding
import javax.inject.Inject

/** The match's highlights over the player; a tap tells the position. */
class HighlightsAdapter @Inject constructor() : ListAdapter<NewsListItem, HighlightsAdapter.Holder>(Diff) {

    private var onItemClick: (Int) -> Unit = {}

    fun setOnItemClick(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemMatchHighlightBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.textViewHighlightTitle.text = getItem(position).title
        // bindingAdapterPosition is read when the tap happens, so a row moved by a later diff
        // reports where it is now. A row that is being removed reports RecyclerView.NO_POSITION
        // (-1).
        holder.binding.root.setOnClickListener { onItemClick(holder.bindingAdapterPosition) }
    }

    class Holder(val binding: ItemMatchHighlightBinding) : RecyclerView.ViewHolder(binding.root)

    private object Diff : DiffUtil.ItemCallback<NewsListItem>() {
        override fun areItemsTheSame(oldItem: NewsListItem, newItem: NewsListItem) = oldItem.areItemsTheSame(newItem)
        override fun areContentsTheSame(oldItem: NewsListItem, newItem: NewsListItem) = oldItem.areContentsTheSame(newItem)
    }
}
