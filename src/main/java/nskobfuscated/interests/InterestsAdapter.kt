/*
 * Shows interests with one of two layouts picked by the item type. Check boxes report changes by
 * their current position and report long presses. A MORE item reports its block number, as
 * GetMoreInterestsUseCase.Params takes, on click.
 */
package nskobfuscated.interests

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import com.zentafen.club.data.model.Interest
import com.zentafen.club.data.model.InterestType

/**
 * The interests to choose from (onboarding and profile): a category's title, its interests as
 * check boxes, and its "more" item, which asks for the rest of the category (its block number).
 */
class InterestsAdapter : ListAdapter<Interest, InterestsAdapter.Holder>(Diff) {

    var onMoreClick: (blockNumber: Int) -> Unit = {}
    var onCheckedChange: (position: Int, interest: Interest, isChecked: Boolean) -> Unit = { _, _, _ -> }
    var onLongClick: (interest: Interest) -> Unit = {}

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The view type comes from the item's type, so onCreateViewHolder can choose the layout.
     */
    override fun getItemViewType(position: Int) = getItem(position).type.viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Only INTEREST items get the check-box layout; titles and MORE items share the title
        // layout.
        val layout = if (viewType == InterestType.INTEREST.viewType) R.layout.item_interest_phone else R.layout.item_interest_title
        // Both layouts must have a TextView as their root, or this cast fails.
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false) as TextView)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val interest = getItem(position)
        val text = holder.text
        text.text = interest.title
        // CheckBox is a TextView, so this test picks out the rows made with the interest layout.
        if (text is CheckBox) {
            // Cleared before isChecked is set, so binding does not report a change to
            // onCheckedChange.
            text.setOnCheckedChangeListener(null)
            text.isChecked = interest.isSelected
            text.setOnCheckedChangeListener { _, isChecked ->
                onCheckedChange(holder.bindingAdapterPosition, getItem(holder.bindingAdapterPosition), isChecked)
            }
            // Returning true consumes the long press, so it does not also toggle the box.
            text.setOnLongClickListener { onLongClick(interest); true }
        } else if (interest.type == InterestType.MORE) {
            text.setOnClickListener { onMoreClick(interest.blockNumber) }
        }
    }

    private object Diff : DiffUtil.ItemCallback<Interest>() {
        /**
         * Both checks are left to Interest's own comparison methods.
         */
        override fun areItemsTheSame(oldItem: Interest, newItem: Interest) = oldItem.areItemsTheSame(newItem)

        override fun areContentsTheSame(oldItem: Interest, newItem: Interest) = oldItem.areContentsTheSame(newItem)
    }
}
