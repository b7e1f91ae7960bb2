/*
 * Shows query strings as chips through a ListAdapter; a tap calls the settable onQuerySelected,
 * which does nothing until replaced.
 */
package nskobfuscated.popular

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.databinding.ItemPopularQueryBinding

/** The queries others search most, as chips: a tap searches it. */
class PopularQueriesAdapter : ListAdapter<String, PopularQueriesAdapter.QueryViewHolder>(DIFF) {

    var onQuerySelected: (String) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        QueryViewHolder(ItemPopularQueryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: QueryViewHolder, position: Int) = holder.bind(getItem(position))

    /**
     * Inner, so the click listener reads the adapter's current onQuerySelected at tap time, not
     * the one set at binding.
     */
    inner class QueryViewHolder(private val binding: ItemPopularQueryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(query: String) = with(binding.chipPopularQuery) {
            text = query
            setOnClickListener { onQuerySelected(query) }
        }
    }

    private companion object {
        /**
         * A query string is its own identity, so both checks are plain equality; two equal strings
         * in a list count as the same item.
         */
        val DIFF = object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem

            override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        }
    }
}
