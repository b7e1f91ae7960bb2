/*
 * Backs the videos tab. loadVideos turns the use case's paged result into the PagingData held in
 * videos. The screen passes its adapter's load states to onLoadStateChanged, which updates
 * videosState. Like clicks go to the base class's setArticleLike, which works with the sign-in and
 * stored-like use cases passed up in the constructor.
 */
package nskobfuscated.videolist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase
import com.zentafen.club.domain.usecase.videotab.GetVideoListUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.baselike.BaseLikeListViewModel
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.likes.GetLikeDataUseCase
import nskobfuscated.likes.RemoveLikeDataUseCase
import nskobfuscated.likes.StoreLikeDataUseCase
import nskobfuscated.model.VideoListItem
import nskobfuscated.state.Resource

/** The videos tab: the paged videos of a sportsman or team, their load state, and likes. */
class VideosViewModel(
    private val getVideoListUseCase: GetVideoListUseCase,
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
    private val mutableVideos = MutableLiveData<PagingData<VideoListItem>>()
    val videos: LiveData<PagingData<VideoListItem>> = mutableVideos

    private val mutableVideosState = MutableLiveData<Resource<Unit>>()
    val videosState: LiveData<Resource<Unit>> = mutableVideosState

    /**
     * Each call starts paging anew for the given params, so switching to another sportsman or team
     * means calling it again.
     */
    fun loadVideos(params: GetVideoListUseCase.Params) = mutableVideos.launchPagingData {
        getVideoListUseCase.execute(params)
    }

    /**
     * Only the refresh state counts here. Loading more pages at either end of the list leaves
     * videosState unchanged.
     */
    fun onLoadStateChanged(loadStates: CombinedLoadStates) = mutableVideosState.emitLoadState(loadStates.refresh)

    fun onLikeClick(articleId: String, isLiked: Boolean) = setArticleLike(articleId, isLiked)
}
