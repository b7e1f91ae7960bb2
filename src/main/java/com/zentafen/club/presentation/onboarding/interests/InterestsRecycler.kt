package com.zentafen.club.presentation.onboarding.interests

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.data.model.Interest
import nskobfuscated.interests.InterestsAdapter

/** The onboarding's interests list: a "more" item asks for its block, a check box reports its interest. */
fun RecyclerView.setupInterests(
    adapter: InterestsAdapter,
    loadMore: (Int) -> Unit,
    interestChecked: (Interest, Boolean) -> Unit,
) {
    layoutManager = LinearLayoutManager(context)
    adapter.onMoreClick = loadMore
    adapter.onCheckedChange = { _, interest, isChecked -> interestChecked(interest, isChecked) }
    this.adapter = adapter
}

/** The interests the list shows. */
val RecyclerView.interests: List<Interest>
    get() = (adapter as InterestsAdapter).currentList
