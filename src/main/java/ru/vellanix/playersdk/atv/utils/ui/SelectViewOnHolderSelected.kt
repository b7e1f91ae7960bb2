/*
 * Marks the itemView of the newly selected holder as selected and clears the mark on the previous
 * one; release only drops the stored holder and leaves its view state unchanged.
 */
package ru.vellanix.playersdk.atv.utils.ui

import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView

/**
 * Помечает view выбранного элемента как selected, снимая отметку с предыдущего.
 */
internal class SelectViewOnHolderSelected : OnChildViewHolderSelectedListener() {

    private var selectedViewHolder: RecyclerView.ViewHolder? = null

    override fun onChildViewHolderSelected(parent: RecyclerView?, child: RecyclerView.ViewHolder?,
                                           position: Int, subposition: Int) {

        // A null child clears the old mark and leaves nothing marked.
        selectedViewHolder?.itemView?.isSelected = false
        selectedViewHolder = child
        child?.itemView?.isSelected = true
    }

    fun release() {
        selectedViewHolder = null
    }
}
