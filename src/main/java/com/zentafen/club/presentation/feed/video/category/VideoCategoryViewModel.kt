/*
 * Backs the video category screen by exposing the stored user and the interest settings as
 * read-only LiveData of Resource values and by turning clicks into navigation. Each load method
 * hands a use-case flow and its private store to launchLoadData from BaseViewModel. The interests
 * click checks sign-in first, then either routes to sign-in or opens interest settings, while
 * reloadStack navigates to a fresh video stack for today's date.
 */
package com.zentafen.club.presentation.feed.video.category

import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.NewsCategory
import com.zentafen.club.data.model.Setting
import com.zentafen.club.data.model.UserWrapper
import com.zentafen.club.domain.usecase.user.GetInterestsChangesFlowUseCase
import com.zentafen.club.domain.usecase.user.GetStoredUserUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.feed.video.VideoTab
import java.time.LocalDate
import kotlinx.coroutines.launch
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.destinations.VideoCategoryDestinations
import nskobfuscated.extensions.asLiveData
import nskobfuscated.params.NoParams
import nskobfuscated.startscreen.GetStartScreenUseCase
import nskobfuscated.state.Resource
import nskobfuscated.livedata.MutableLiveDataStore

class VideoCategoryViewModel(
    private val isSignedInUseCase: IsSignedInUseCase,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val destinations: VideoCategoryDestinations,
    private val getInterestsChangesFlowUseCase: GetInterestsChangesFlowUseCase,
    private val getStartScreenUseCase: GetStartScreenUseCase,
    analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    /**
     * Written only inside this class; observers get the read-only view below.
     */
    private val mutableUser = MutableLiveDataStore<Resource<UserWrapper>>()
    val user = mutableUser.asLiveData()

    private val mutableSettings = MutableLiveDataStore<Resource<List<Setting>>>()
    val settings = mutableSettings.asLiveData()

    fun loadInterests() {
        launchLoadData(mutableSettings, getInterestsChangesFlowUseCase.execute(NoParams))
    }

    fun loadUser() {
        launchLoadData(mutableUser, getStoredUserUseCase.executeFlow(NoParams))
    }

    /**
     * Runs in viewModelScope, so the sign-in check and the navigation are dropped if the view
     * model is cleared.
     */
    fun onInterestsClick() = viewModelScope.launch {
        val isUserLoggedIn = isSignedInUseCase(NoParams)
        // Guests have to sign in before they can edit their interests
        if (!isUserLoggedIn) {
            navigate(destinations.signIn())
        } else {
            openInterestsSettings()
        }
    }

    /**
     * Public, so callers that already know the user is signed in can open settings without the
     * check.
     */
    fun openInterestsSettings() {
        navigate(destinations.interestsSettings())
    }

    fun reloadStack(videoTab: VideoTab, selectedCategories: List<NewsCategory>) = viewModelScope.launch {
        // LocalDate.toString gives the ISO form yyyy-MM-dd, taken from the device's default time
        // zone.
        val date = LocalDate.now().toString()
        val startScreen = getStartScreenUseCase(NoParams)
        navigate(destinations.videoStack(date, videoTab, startScreen, true, selectedCategories))
    }
}
