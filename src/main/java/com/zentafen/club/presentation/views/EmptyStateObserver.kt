package com.zentafen.club.presentation.views

import androidx.recyclerview.widget.RecyclerView

/** Shows the list or its empty view again whenever the adapter's items change. */
class EmptyStateObserver(private val recyclerView: EmptyRecyclerView) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() = recyclerView.updateEmptyState()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = recyclerView.updateEmptyState()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = recyclerView.updateEmptyState()
}
