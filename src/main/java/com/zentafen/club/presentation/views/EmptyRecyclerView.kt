/*
 * Shows either the list or a separate empty view, depending on whether the adapter has items, and
 * reports the empty view's resulting visibility to a listener.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class EmptyRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    /**
     * Assigning the view re-checks the state at once.
     */
    var emptyView: View? = null
        set(value) {
            field = value
            updateEmptyState()
        }

    /**
     * Receives View.VISIBLE when the list is empty and View.GONE otherwise.
     */
    var onEmptyViewStateChangeListener: (Int) -> Unit = { }

    private val adapterDataObserver = EmptyStateObserver(this)

    fun updateEmptyState() {
        val emptyView = emptyView
        val adapter = adapter

        // Does nothing until both an empty view and an adapter are set.
        if (emptyView != null && adapter != null) {
            if (adapter.itemCount == 0) {
                visibility = View.GONE
                emptyView.visibility = View.VISIBLE
                onEmptyViewStateChangeListener.invoke(emptyView.visibility)
            } else {
                visibility = View.VISIBLE
                emptyView.visibility = View.GONE
                onEmptyViewStateChangeListener.invoke(emptyView.visibility)
            }
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Unregisters from the old adapter first, so it stops notifying this view after the swap.
        getAdapter()?.unregisterAdapterDataObserver(adapterDataObserver)

        super.setAdapter(adapter)

        adapter?.registerAdapterDataObserver(adapterDataObserver)

        updateEmptyState()
    }
}
