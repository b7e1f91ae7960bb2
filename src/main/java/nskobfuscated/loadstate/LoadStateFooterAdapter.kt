/*
 * Shows the paging footer row for a list: LoadStateAdapter creates a Holder when it needs a row
 * and binds it with the current load state, and a tap on the button runs the retry function the
 * list's owner passed in.
 */
package nskobfuscated.loadstate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R

/** The row under a paged list: a progress while the next page loads, a retry button when it failed. */
class LoadStateFooterAdapter(private val retry: () -> Unit) : LoadStateAdapter<LoadStateFooterAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val progress: ProgressBar = view.findViewById(R.id.progressBarLoadState)
        val retry: Button = view.findViewById(R.id.buttonLoadStateRetry)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_load_state_footer, parent, false))

    override fun onBindViewHolder(holder: Holder, loadState: LoadState) {
        // With the adapter's default rule a row is shown only for Loading and Error, so one of the
        // two views is visible at a time; a NotLoading state would hide both.
        holder.progress.isVisible = loadState is LoadState.Loading
        holder.retry.isVisible = loadState is LoadState.Error
        // The listener is set again on every bind and only calls the function given to the
        // adapter, so a reused holder needs nothing else.
        holder.retry.setOnClickListener { retry() }
    }
}
