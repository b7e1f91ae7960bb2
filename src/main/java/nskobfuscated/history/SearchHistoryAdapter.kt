/*
 * Lists past search queries with their strings as both identity and content. Each row reports a
 * tap or a delete through the two callback properties, and removeQuery updates the shown list by
 * submitting a filtered copy.
 */
package nskobfuscated.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.databinding.ItemSearchHistoryBinding

/** The queries searched before: a tap searches again, the cross removes the query. */
class SearchHistoryAdapter : ListAdapter<String, SearchHistoryAdapter.HistoryViewHolder>(DIFF) {

    /**
     * Defaults to doing nothing until the screen sets it.
     */
    var onQuerySelected: (String) -> Unit = {}

    var onQueryDeleted: (String) -> Unit = {}

    /** Takes [query] off the list shown (the stored history has already lost it). */
    fun removeQuery(root: View, query: String) {
        // Every entry equal to query is dropped; submitList diffs against the current list and
        // animates the removal.
        submitList(currentList.filter { it != query })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        HistoryViewHolder(ItemSearchHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) = holder.bind(getItem(position))

    /**
     * An inner class, so bind reaches the adapter's current callbacks at click time.
     */
    inner class HistoryViewHolder(private val binding: ItemSearchHistoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(query: String) = with(binding) {
            textViewSearchHistoryQuery.text = query
            // Each bind replaces the listeners, so a recycled row reports the query it now shows.
            root.setOnClickListener { onQuerySelected(query) }
            imageButtonSearchHistoryDelete.setOnClickListener { onQueryDeleted(query) }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<String>() {
            // A query string is its own identity, so the same text counts as the same row.
            override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem

            override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        }
    }
}
