/*
 * Binds leaders-table rows with a diff callback supplied by the caller. The name cell adds the
 * subtitle in parentheses when there is one.
 */
package nskobfuscated.leadership

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.data.model.LeadershipResult
import com.zentafen.club.databinding.ItemStoryLeadershipBinding

/** A story's leaders table: place, name (with its subtitle) and result. */
class LeadershipAdapter(
    diffCallback: DiffUtil.ItemCallback<LeadershipResult>,
) : ListAdapter<LeadershipResult, LeadershipAdapter.LeadershipViewHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LeadershipViewHolder(ItemStoryLeadershipBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: LeadershipViewHolder, position: Int) = holder.bind(getItem(position))

    class LeadershipViewHolder(private val binding: ItemStoryLeadershipBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: LeadershipResult) = with(binding) {
            textViewLeadershipNumber.text = item.number
            // A name "A" with subtitle "B" shows "A (B)"; a null subtitle shows the name alone.
            textViewLeadershipName.text = item.subtitle?.let { "${item.name} ($it)" } ?: item.name
            textViewLeadershipResult.text = item.result
        }
    }
}
