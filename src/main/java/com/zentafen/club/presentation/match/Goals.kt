/*
 * Shows each goal of a match as one line of text in a RecyclerView. Goals arrive as a list
 * submitted to ListAdapter, which compares the old and new list with the Diff callback and binds
 * each visible row through the Holder's binding.
 */
package com.zentafen.club.presentation.match

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.annotations.SerializedName
import com.zentafen.club.databinding.ItemMatchGoalBinding
import javax.inject.Inject

/** A goal of the match: the minute and the scorer. */
data class GoalItem(
    @SerializedName("time") val time: String?,
    @SerializedName("player") val player: String?,
)

/** The match's goals under its score. */
class GoalsAdapter @Inject constructor() : ListAdapter<GoalItem, GoalsAdapter.Holder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemMatchGoalBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val goal = getItem(position)
        // Joins the parts that are present with a space and skips nulls: time "45" with a null
        // player gives "45", and both null give an empty text.
        holder.binding.textViewGoal.text = listOfNotNull(goal.time, goal.player).joinToString(" ")
    }

    class Holder(val binding: ItemMatchGoalBinding) : RecyclerView.ViewHolder(binding.root)

    private object Diff : DiffUtil.ItemCallback<GoalItem>() {
        /**
         * GoalItem has no id, so identity is full data-class equality. Two goals with equal time
         * and player count as the same item, and an edited goal shows as a removal plus an
         * insertion.
         */
        override fun areItemsTheSame(oldItem: GoalItem, newItem: GoalItem) = oldItem == newItem
        override fun areContentsTheSame(oldItem: GoalItem, newItem: GoalItem) = oldItem == newItem
    }
}
