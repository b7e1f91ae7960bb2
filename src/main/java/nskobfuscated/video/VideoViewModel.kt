package nskobfuscated.video

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zentafen.club.R
import com.zentafen.club.data.model.NewsCategory
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination
import com.zentafen.club.presentation.feed.video.VideoTab
import nskobfuscated.category.VideoCategoryArgs
import nskobfuscated.params.NoParams
import nskobfuscated.state.Resource
import nskobfuscated.usecase.GetArticleCategoryUseCase

/**
 * The video page of the feed: its tabs (the selected one outlives the view), the video categories
 * (whether any exist decides if the interests can choose), and the settings button, which opens
 * the categories for the selected tab.
 */
class VideoViewModel(
    private val application: Application,
    private val getArticleCategoryUseCase: GetArticleCategoryUseCase,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    private val mutableCategoriesState = MutableLiveData<Resource<List<NewsCategory>>>()
    val categoriesState: LiveData<Resource<List<NewsCategory>>> = mutableCategoriesState

    var selectedTab: Int = 0
        private set

    fun loadData() = mutableCategoriesState.launchLoadData(getArticleCategoryUseCase.execute(NoParams))

    fun selectTab(position: Int) {
        selectedTab = position
    }

    fun onSettingsClick(tab: VideoTab) = navigate(
        NavDestination.Navigate(
            R.id.videoCategoryFragment,
            VideoCategoryArgs(
                tabDeeplink = application.getString(tab.deeplLinkName),
                isPreselected = false,
                defaultCategories = null,
            ).toBundle()
        )
    )
}
