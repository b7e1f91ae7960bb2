package nskobfuscated.diff

import androidx.recyclerview.widget.DiffUtil
import com.zentafen.club.data.model.LeadershipResult

/** Rows of a story's leaders table compared as their own [LeadershipResult.areItemsTheSame] says. */
class LeadershipDiffCallback : DiffUtil.ItemCallback<LeadershipResult>() {
    override fun areItemsTheSame(oldItem: LeadershipResult, newItem: LeadershipResult) = oldItem.areItemsTheSame(newItem)

    override fun areContentsTheSame(oldItem: LeadershipResult, newItem: LeadershipResult) = oldItem.areContentsTheSame(newItem)
}
