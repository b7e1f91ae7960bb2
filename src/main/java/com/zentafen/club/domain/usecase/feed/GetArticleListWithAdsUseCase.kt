/*
 * Turns the repository's paged article stream into a paged list of article items with ad
 * placeholders mixed in. Every filter in Params goes straight to the repository. Each PagingData
 * emission is then flattened so that each news item becomes one or two list entries, in the same
 * order. The position counter is created inside the map lambda, so it starts again at zero for
 * each new PagingData.
 */
package com.zentafen.club.domain.usecase.feed

import androidx.paging.PagingData
import androidx.paging.flatMap
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.data.model.NewsType
import com.zentafen.club.domain.repository.ArticleRepository
import com.zentafen.club.domain.usecase.subscription.GetStoredSubscriptionListUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import nskobfuscated.article.ArticleListItem
import nskobfuscated.usecase.UseCaseUnary

class GetArticleListWithAdsUseCase(
    private val articleRepository: ArticleRepository,
    private val getStoredSubscriptionListUseCase: GetStoredSubscriptionListUseCase,
) : UseCaseUnary<GetArticleListWithAdsUseCase.Params, ArticleListItem>() {

    data class Params(
        val tournaments: List<Int>?,
        val categories: List<String>?,
        val type: NewsType?,
        val favorites: Boolean? = null,
        val teams: List<Int>? = null,
        val players: List<String>? = null,
        val types: List<NewsType>? = null,
        val needAds: Boolean = true
    )

    override fun executeFlow(params: Params): Flow<PagingData<ArticleListItem>> {
        return articleRepository.getArticlesFlow(
            tournaments = params.tournaments,
            categories = params.categories,
            type = params.type,
            favorites = params.favorites,
            teams = params.teams,
            players = params.players,
            types = params.types
        ).map { pagingData ->
            var index = 0
            // Index counts items in the order flatMap processes them. With needAds true, index 16
            // gives (16 - 1) % 15 == 0 and gets an ad. Index 0 gives -1, because Kotlin's % keeps
            // the sign, so the first item never gets one.
            pagingData.flatMap { news ->
                // An ad goes before the item at position 1 and then before every 15th item after it
                val items = buildItemsWithAds(
                    news = news,
                    shouldAddAdsBanner = (index == 1 || (index - 1) % 15 == 0) && params.needAds
                )
                index++
                items
            }
        }
    }

    private fun buildItemsWithAds(
        news: NewsListItem,
        shouldAddAdsBanner: Boolean
    ): List<ArticleListItem> {
        return buildList {
            // The ad goes in ahead of the news so that it shows above the item that triggered it.
            if (shouldAddAdsBanner) {
                add(ArticleListItem.Ads)
            }
            add(ArticleListItem.News(news))
        }
    }

}
