/*
 * A RecyclerView for the profile's interests that gives itself a vertical linear layout when
 * created and takes its adapter and callbacks through initAdapter. The adapter's callbacks are
 * rewired: the caller sees a check-box change only as a position, and a long press as the interest
 * with a flag that is always true.
 */
package com.zentafen.club.presentation.profile.interests

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.data.model.Interest
import nskobfuscated.interests.InterestsAdapter

/** The profile's interests list: a check box reports its position, a long press its interest. */
class InterestsListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context)
    }

    fun initAdapter(
        adapter: InterestsAdapter,
        onSelectClick: (position: Int) -> Unit,
        onLongClick: (interest: Interest, isListLongClick: Boolean) -> Unit,
    ) {
        // The interest and the new checked state are dropped, so the caller must find the row by
        // position, for example in getInterests().
        adapter.onCheckedChange = { position, _, _ -> onSelectClick(position) }
        adapter.onLongClick = { interest -> onLongClick(interest, true) }
        this.adapter = adapter
    }

    /** The interests the list shows. */
    fun getInterests(): List<Interest> = (adapter as InterestsAdapter).currentList
}
