/*
 * Holds two LiveData streams for a news tab. feed carries the paged items from ArticleRepository,
 * and news carries a Resource made from the paging refresh state each time neAnswerHandle is given
 * combined load states. Likes go through BaseLikeListViewModel with the use cases passed up from
 * the constructor. The feed stays empty until pageWithFilter is called.
 */
package nskobfuscated.newstab

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.domain.repository.ArticleRepository
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.baselike.BaseLikeListViewModel
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.feed.FeedSource.FeedFilter
import nskobfuscated.likes.GetLikeDataUseCase
import nskobfuscated.likes.RemoveLikeDataUseCase
import nskobfuscated.likes.StoreLikeDataUseCase
import nskobfuscated.state.Resource

/** The news tab: the paged news of a tournament, sportsman or team, its load state, and likes. */
class NewsViewModel(
    private val articleRepository: ArticleRepository,
    analyticsManager: AnalyticsManager,
    isSignedInUseCase: IsSignedInUseCase,
    setArticleLikeUseCase: SetArticleLikeUseCase,
    storeLikeDataUseCase: StoreLikeDataUseCase,
    getLikeDataUseCase: GetLikeDataUseCase,
    removeLikeDataUseCase: RemoveLikeDataUseCase,
) : BaseLikeListViewModel(
    analyticsManager,
    isSignedInUseCase,
    setArticleLikeUseCase,
    storeLikeDataUseCase,
    getLikeDataUseCase,
    removeLikeDataUseCase,
) {
    private val news = MutableLiveData<Resource<Unit>>()
    val newsLiveData: LiveData<Resource<Unit>> = news

    private val feed = MutableLiveData<PagingData<NewsListItem>>()
    val feedLiveData: LiveData<PagingData<NewsListItem>> = feed

    /**
     * Only the tournament, team and sportsman ids come from the filter. Categories, type,
     * favorites and types are always passed as null.
     */
    fun pageWithFilter(filter: FeedFilter) = feed.launchPagingData {
        articleRepository.getArticlesFlow(
            tournaments = filter.tournamentIds,
            categories = null,
            type = null,
            favorites = null,
            teams = filter.teamIds,
            players = filter.sportsmanIds,
            types = null,
        )
    }

    /** The list's load state (its refresh) becomes the screen's state. */
    fun neAnswerHandle(loadStates: CombinedLoadStates) = news.emitLoadState(loadStates.refresh)

    /**
     * Forwards the article's new like state to the base class's setArticleLike.
     */
    fun setLikeClicked(articleId: String, isLiked: Boolean) = setArticleLike(articleId, isLiked)
}
