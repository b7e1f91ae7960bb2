/*
 * Lists a selection dialog's choices as radio buttons and reports the tapped row's index through
 * onIndexSelected. The checked row is fixed when the adapter is built; only a new adapter with
 * another selectedIndex moves it.
 */
package com.zentafen.club.presentation.selection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.databinding.ItemSelectMatchDateBinding

/** The choices of SelectionDialogFragment, one radio button each; the preselected one is checked. */
class SelectionAdapter(
    private val selectedIndex: Int?,
    private val onIndexSelected: (Int) -> Unit,
) : ListAdapter<SelectionItem, SelectionAdapter.ItemViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(ItemSelectMatchDateBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.bind(getItem(position), position)

    inner class ItemViewHolder(private val binding: ItemSelectMatchDateBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SelectionItem, position: Int) = with(binding.radioButtonDate) {
            text = item.text
            // A null selectedIndex never equals a position, so no row is checked. The same holds
            // for an index outside the list.
            isChecked = position == selectedIndex
            // The reported index is the position at bind time, which stays right only while the
            // list is not changed after binding.
            setOnClickListener { onIndexSelected(position) }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<SelectionItem>() {
            // Items match by equality, so two equal choices count as the same row.
            override fun areItemsTheSame(oldItem: SelectionItem, newItem: SelectionItem) = oldItem == newItem

            override fun areContentsTheSame(oldItem: SelectionItem, newItem: SelectionItem) = oldItem == newItem
        }
    }
}
