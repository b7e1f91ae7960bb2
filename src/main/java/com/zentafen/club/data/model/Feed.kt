/*
 * Four kinds of feed entry compared pairwise: identity depends only on the kind, content equality
 * on data-class equality, and the change payload on the Similarable default.
 */
package com.zentafen.club.data.model

import java.time.LocalDateTime

sealed class Feed : Similarable<Feed> {
    data class Matches(
        val matchesInfo: List<MatchInfo>,
        var selectedMatchesDate: LocalDateTime? = null,
        var isLoading: Boolean = false,
        var shouldScrollMatches: Boolean = false
    ) : Feed()

    data class Article(val article: NewsListItem) : Feed()

    data class Interests(val interests: FeedInterests) : Feed()

    object AdsBanner : Feed()

    /**
     * Two Articles with different news therefore count as one item whose contents changed.
     */
    override fun areItemsTheSame(other: Feed): Boolean = when (this) {
        is Matches -> other is Matches
        is Article -> other is Article
        is Interests -> other is Interests
        is AdsBanner -> other is AdsBanner
    }

    override fun areContentsTheSame(other: Feed): Boolean = this == other

    override fun getChangePayload(feed: Feed): Any? {
        return super.getChangePayload(feed)
    }
}
