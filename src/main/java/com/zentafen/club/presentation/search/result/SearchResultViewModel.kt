/*
 * Backs a search results screen: it keeps the current query, type and sort, and exposes paged
 * results, load state, subscription info, article like outcomes, the stored user and sign-in
 * status as LiveData. `search` stores the parameters, and `loadSearchResults` then builds the
 * paging flow from whatever is stored at that moment, so `search` or `changeSort` must run before
 * it for new parameters to apply. A like made while signed out is saved and the auth dialog opens;
 * `checkStoredLikeData` later replays or discards it. Click handlers turn items into
 * `searchDestinations` routes passed to `navigate`.
 */
package com.zentafen.club.presentation.search.result

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.paging.map
import com.zentafen.club.data.model.LikeData
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.SearchResultCompilation
import com.zentafen.club.data.model.SearchSort
import com.zentafen.club.data.model.SearchType
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.data.remote.params.LikeType
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase.ArticleLikes
import com.zentafen.club.domain.usecase.likes.LikeOperationType
import com.zentafen.club.domain.usecase.search.GetSearchResultsFlowUseCase
import com.zentafen.club.domain.usecase.subscription.GetSubscriptionInfoUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.search.SearchDestinations
import kotlinx.coroutines.launch
import nskobfuscated.extensions.asLiveData
import nskobfuscated.extensions.orDefault
import nskobfuscated.likes.GetLikeDataUseCase
import nskobfuscated.likes.RemoveLikeDataUseCase
import nskobfuscated.likes.StoreLikeDataUseCase
import nskobfuscated.livedata.MutableLiveDataStore
import nskobfuscated.logging.Logger
import nskobfuscated.state.Resource
import nskobfuscated.params.NoParams
import nskobfuscated.user.GetStoredUserFlowUseCase
import nskobfuscated.auth.IsSignedInUseCase

class SearchResultViewModel(
    private val searchDestinations: SearchDestinations,
    private val getSubscriptionListInfoUseCase: GetSubscriptionInfoUseCase,
    private val setArticleLikeUseCase: SetArticleLikeUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val storeLikeDataUseCase: StoreLikeDataUseCase,
    private val getLikeDataUseCase: GetLikeDataUseCase,
    private val removeLikeDataUseCase: RemoveLikeDataUseCase,
    private val getSearchResultsFlowUseCase: GetSearchResultsFlowUseCase,
    private val getStoredUserFlowUseCase: GetStoredUserFlowUseCase,
    private val analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    private val mutableSearchResults = MutableLiveData<PagingData<SearchResultItem>>()

    private val mutableLoadState = MutableLiveData<Resource<Unit>>()

    private val mutableSubscriptions = MutableLiveData<Resource<List<SubscriptionInfo>>>()

    private val mutableArticleLike = MutableLiveDataStore<Resource<ArticleLikes>>()

    private val mutableUser = MutableLiveData<Resource<User>>()

    private val mutableIsSignedIn = MutableLiveData<Resource<Boolean>>()

    /**
     * These three fields are read only when `searchResultsFlow` runs, so changing them does not
     * affect a paging stream already collected.
     */
    private var query: String = ""

    private var searchType: SearchType = SearchType.ALL

    private var searchSort: SearchSort = SearchSort.RELEVANCE

    val searchResults: LiveData<PagingData<SearchResultItem>> = mutableSearchResults

    val loadState: LiveData<Resource<Unit>> = mutableLoadState

    val subscriptions: LiveData<Resource<List<SubscriptionInfo>>> = mutableSubscriptions

    val articleLike: LiveData<Resource<ArticleLikes>> = mutableArticleLike

    val user: LiveData<Resource<User>> = mutableUser.asLiveData()

    val isSignedIn: LiveData<Resource<Boolean>> = mutableIsSignedIn

    /**
     * Builds a fresh flow from the current fields on each call, so two calls made around a sort
     * change produce streams with different sort values.
     */
    private fun searchResultsFlow() = getSearchResultsFlowUseCase(GetSearchResultsFlowUseCase.Params(query, searchType, searchSort))

    fun loadStoredUser() {
        launchLoadData(mutableUser, getStoredUserFlowUseCase(NoParams))
    }

    fun search(
        query: String,
        searchType: SearchType,
        sort: SearchSort
    ) {
        this.query = query
        this.searchType = searchType
        this.searchSort = sort
        // Subscription info is fetched only for PPV or ALL searches; any other type leaves
        // `subscriptions` holding its previous value.
        if (searchType == SearchType.PPV || searchType == SearchType.ALL) {
            launchLoadData(mutableSubscriptions, getSubscriptionListInfoUseCase.execute(GetSubscriptionInfoUseCase.Params))
        }
    }

    fun onBroadcastClicked(broadcast: ListPpv) {
        navigate(searchDestinations.broadcastDestination(broadcast.id))
    }

    fun onCompilationClicked(item: SearchResultItem.Compilation) {
        // Picks a destination per data subtype; a Leadership entry whose id is null, or any other
        // subtype, yields null, so nothing is navigated.
        when (item.data) {
            is SearchResultCompilation.Result.Data.Team -> searchDestinations.profileDestination(item.data.teamId)
            is SearchResultCompilation.Result.Data.Individual -> searchDestinations.profileDestination(item.data.individualId)
            is SearchResultCompilation.Result.Data.Leadership -> item.data.leadership.let {
                (it.id)?.let { id ->
                    searchDestinations.leadershipDestination(id.toInt(), it.role)
                }
            }

            else -> null
        }?.let {
            navigate(it)
        }
    }

    fun onChannelItemClicked(item: SearchResultItem.ChannelItem) =
        navigate(
            searchDestinations.channelItemDestination(
                item.data.id,
                item.data.channel?.id.orDefault(),
                item.data
            )
        )

    fun changeSort(sort: SearchSort, afterSortingChanged: () -> Unit) {
        // The callback runs only on a real change; with the sort at RELEVANCE, passing RELEVANCE
        // again neither stores anything nor calls `afterSortingChanged`.
        if (searchSort != sort) {
            searchSort = sort
            afterSortingChanged()
        }
    }

    fun onArticleClicked(articleId: String) {
        navigate(searchDestinations.articleDestination(articleId))
    }

    fun onChannelClicked(channelId: Int) {
        navigate(searchDestinations.channelDestination(channelId))
    }

    fun onSortClicked() {
        navigate(searchDestinations.sortDestination(searchSort))
    }

    /**
     * Runs in `viewModelScope` and returns the Job; any failure, including from the sign-in check
     * or storing the pending like, is caught, logged and reported as an ErrorEvent rather than
     * propagated.
     */
    fun setArticleLike(articleId: String, like: Boolean) = viewModelScope.launch {
        try {
            if (isSignedInUseCase(NoParams)) {
                launchLoadData(
                    mutableArticleLike,
                    setArticleLikeUseCase.executeFlow(
                        SetArticleLikeUseCase.Params(
                            articleId,
                            if (like) LikeType.DISLIKE else LikeType.LIKE
                        ),
                        ArticleLikes(articleId, like, null, null)
                    )
                )
            } else {
                // Remember the like until the user has signed in
                storeLikeDataUseCase(
                    StoreLikeDataUseCase.Params(
                        LikeOperationType.ARTICLE,
                        LikeData(sourceId = articleId, isLiked = like)
                    )
                )
                // The dialog opens only after the pending like has been stored, so the like is
                // already saved when sign-in starts.
                navigate(searchDestinations.authDialog(AuthDialogTarget.Like))
            }
        } catch (t: Throwable) {
            Logger.d(t)
            analyticsManager.trackEvent(ErrorEvent(t.message))
        }
    }

    fun updatePurchaseInfoForItem(broadcast: ListPpv) {
        // Does nothing until a first page of data has been set; otherwise it republishes the same
        // PagingData with a mapping applied.
        mutableSearchResults.value?.let {
            mutableSearchResults.value = it.map { item ->
                if (item is SearchResultItem.Broadcast && item.broadcast.id == broadcast.id) {
                    // Only Broadcast items whose broadcast id equals the given one are replaced;
                    // every other item passes through unchanged.
                    item.withBroadcast(broadcast)
                } else {
                    item
                }
            }
        }
    }

    fun onLoadStateChanged(state: CombinedLoadStates) {
        // Only the refresh state is mirrored, so append and prepend loading or errors never reach
        // `loadState`.
        mutableLoadState.emitLoadState(state.refresh)
    }

    // Applies a like stored before sign-in, or drops it if the user is still signed out
    fun checkStoredLikeData() = viewModelScope.launch {
        try {
            // Only the ARTICLE operation type is read; a null `likeData` means there is nothing
            // pending and the block does nothing.
            getLikeDataUseCase(
                GetLikeDataUseCase.Params(
                    LikeOperationType.ARTICLE
                )
            ).likeData.let {
                if (it != null) {
                    if (isSignedInUseCase(NoParams)) {
                        // Replaying goes through `setArticleLike`, which launches its own
                        // coroutine, so errors there are handled in that coroutine and not by this
                        // catch.
                        setArticleLike(it.sourceId, it.isLiked)
                    } else {
                        // The pending like is removed only when the user is still signed out; the
                        // signed-in branch does not remove it here.
                        removeLikeDataUseCase(
                            RemoveLikeDataUseCase.Params(
                                LikeOperationType.ARTICLE
                            )
                        )
                    }
                }
            }
        } catch (t: Throwable) {
            Logger.d(t)
            analyticsManager.trackEvent(ErrorEvent(t.message))
        }
    }

    fun loadIsSignedIn() {
        // Uses the flow form of the sign-in check so `isSignedIn` goes through the same loading
        // path as the other Resource values.
        launchLoadData(mutableIsSignedIn, isSignedInUseCase.executeAsFlow(NoParams))
    }

    fun loadSearchResults() {
        // Each call collects a new stream built from the current query, type and sort into
        // `searchResults`.
        mutableSearchResults.launchPagingData { searchResultsFlow() }
    }
}
