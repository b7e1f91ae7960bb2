/*
 * Takes the repository's paged feed and inserts a Feed.AdsBanner entry before selected items when
 * Params.needAds is true. The counter resets for each PagingData emission. Items keep their order,
 * and each one becomes one or two entries.
 */
package com.zentafen.club.domain.usecase.feed

import androidx.paging.PagingData
import androidx.paging.flatMap
import com.zentafen.club.data.model.Feed
import com.zentafen.club.domain.repository.FeedRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import nskobfuscated.usecase.UseCaseUnary

class GetFeedUseCase(
    private val feedRepository: FeedRepository
) : UseCaseUnary<GetFeedUseCase.Params, Feed>() {

    class Params(
        val needAds: Boolean
    )

    override fun executeFlow(params: Params): Flow<PagingData<Feed>> {
        return feedRepository.getFeed().map { pagingData ->
            var index = 0
            // With needAds true, index 20 gives (20 - 5) % 15 == 0 and gets a banner. Indices 0 to
            // 4 give a negative remainder and never do.
            pagingData.flatMap { feed ->
                // An ad goes before the item at position 5 and then before every 15th item after it
                val items = buildItemsWithAds(
                    feed = feed,
                    shouldAddAdsBanner = (index == 5 || (index - 5) % 15 == 0) && params.needAds
                )
                index++
                items
            }
        }
    }

    private fun buildItemsWithAds(
        feed: Feed,
        shouldAddAdsBanner: Boolean
    ): List<Feed> {
        return buildList {
            if (shouldAddAdsBanner) {
                add(Feed.AdsBanner)
            }
            add(feed)
        }
    }

}
