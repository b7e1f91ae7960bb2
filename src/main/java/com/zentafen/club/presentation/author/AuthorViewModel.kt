/*
 * Backs an author's page. It loads the author and a paged list of their articles into LiveData the
 * screen observes, turns clicks into navigation commands and sends article likes. A signed-out
 * user's like is parked in pendingLike while the sign-in screen opens. onAuthSucceeded then sends
 * it and onAuthCancelled drops it, so the sign-in result must come after onLikeClicked for the
 * like to go through.
 */
package com.zentafen.club.presentation.author

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import com.zentafen.club.R
import com.zentafen.club.data.model.Author
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.data.remote.params.LikeType
import com.zentafen.club.domain.repository.AuthorRepository
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase.ArticleLikes
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination
import kotlinx.coroutines.launch
import nskobfuscated.article.ArticleFragmentArgs
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.destinations.ArticleDestinations
import nskobfuscated.params.NoParams
import nskobfuscated.state.Resource

/**
 * An author's page: the author, then the author's paged articles; an article opens, a like goes to
 * the server when signed in, else the like waits for sign-in (and is sent when it succeeds).
 */
class AuthorViewModel(
    private val authorRepository: AuthorRepository,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val setArticleLikeUseCase: SetArticleLikeUseCase,
    private val articleDestinations: ArticleDestinations,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    private val author = MutableLiveData<Resource<Author>>()
    private val articles = MutableLiveData<PagingData<NewsListItem>>()
    private val articlesState = MutableLiveData<Resource<Unit>>()
    private val likes = MutableLiveData<Resource<ArticleLikes>>()

    /**
     * Holds the article id and its shown like state while sign-in is pending; a later click
     * overwrites an earlier one, so only the latest is kept.
     */
    private var pendingLike: Pair<String, Boolean>? = null

    fun authorState(): LiveData<Resource<Author>> = author

    fun articles(): LiveData<PagingData<NewsListItem>> = articles

    fun articlesState(): LiveData<Resource<Unit>> = articlesState

    fun likeState(): LiveData<Resource<ArticleLikes>> = likes

    fun onScreenCreated() = Unit

    fun loadAuthor(authorId: String) = author.launchLoadData(loadData { authorRepository.getAuthor(authorId) })

    fun loadArticles(authorId: String) = articles.launchPagingData { authorRepository.getAuthorArticlesPaged(authorId) }

    /**
     * Only the refresh state is passed on, so loads of later pages don't change articlesState.
     */
    fun onLoadStateChanged(loadStates: CombinedLoadStates) = articlesState.emitLoadState(loadStates.refresh)

    /**
     * The article id reaches the article screen as its arguments bundle.
     */
    fun onArticleClicked(articleId: String) =
        navigate(NavDestination.Navigate(R.id.articleFragment, ArticleFragmentArgs(articleId).toBundle()))

    /** [isLiked]: the article's like as shown, which the click turns over. */
    fun onLikeClicked(articleId: String, isLiked: Boolean) = viewModelScope.launch {
        if (isSignedInUseCase.execute(NoParams)) {
            sendLike(articleId, isLiked)
        } else {
            pendingLike = articleId to isLiked
            navigate(articleDestinations.toSignIn())
        }
    }

    fun onAuthSucceeded(authorId: String, authorName: String?) {
        // Replays the parked like, if there is one, with the like state captured at click time,
        // then clears it so it cannot be sent twice.
        pendingLike?.let { (articleId, isLiked) -> sendLike(articleId, isLiked) }
        pendingLike = null
    }

    fun onAuthCancelled() {
        pendingLike = null
    }

    fun currentAuthorName(): String? = author.value?.getDataOrNull()?.name

    fun onBackClicked() = navigate(NavDestination.Back)

    private fun sendLike(articleId: String, isLiked: Boolean) {
        likes.launchLoadData(
            loadData {
                // The like type is the opposite of the shown state: a liked article (isLiked true)
                // is sent DISLIKE and an unliked one LIKE; the result lands in likeState.
                setArticleLikeUseCase.execute(
                    SetArticleLikeUseCase.Params(articleId, if (isLiked) LikeType.DISLIKE else LikeType.LIKE)
                )
            }
        )
    }
}
