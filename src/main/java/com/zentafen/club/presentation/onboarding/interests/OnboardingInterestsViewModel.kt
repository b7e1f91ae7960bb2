/*
 * Backs the onboarding screen where the user picks interests, holding the interest list, the saved
 * user and a navigation signal as LiveData. Loading more interests and toggling an interest both
 * read the current list from _interests, so they do nothing until a load has delivered data.
 * Saving reports its outcome through user, and navigateForward either signals the screen or picks
 * a destination from the stored start screen.
 */
package com.zentafen.club.presentation.onboarding.interests

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.Interest
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.analytics.params.PersonalDataSourceParam
import com.zentafen.club.domain.usecase.interests.SetUserInterestsUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.welcome.AuthMode
import kotlinx.coroutines.launch
import nskobfuscated.livedata.MutableLiveDataStore
import nskobfuscated.interests.GetInterestsUseCase
import nskobfuscated.interests.GetMoreInterestsUseCase
import nskobfuscated.navigation.Destinations
import nskobfuscated.startscreen.GetStartScreenUseCase
import nskobfuscated.state.Resource
import nskobfuscated.params.NoParams

class OnboardingInterestsViewModel(
    private val getInterestsUseCase: GetInterestsUseCase,
    private val getMoreInterestsUseCase: GetMoreInterestsUseCase,
    private val setUserInterestsUseCase: SetUserInterestsUseCase,
    private val destinations: Destinations,
    private val getStartScreenUseCase: GetStartScreenUseCase,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    /**
     * The one place the visible list lives; toggles and block loads replace its whole value rather
     * than editing items in place.
     */
    private val _interests = MutableLiveData<Resource<List<Interest>>>()
    val interests: LiveData<Resource<List<Interest>>>
        get() = _interests

    private val _user = MutableLiveData<Resource<User>>()
    val user: LiveData<Resource<User>>
        get() = _user

    private val _navigation = MutableLiveDataStore<Unit>()
    val navigation: LiveData<Unit>
        get() = _navigation

    fun loadInterests() {
        launchLoadData(_interests, getInterestsUseCase(NoParams))
    }

    fun loadMoreInterests(blockIndex: Int) {
        // With no loaded data there is nothing to extend, so the call is dropped.
        val interests = _interests.value?.data ?: return
        // The use case gets the whole current list plus blockIndex, and its result goes to the
        // same LiveData as the first load.
        launchLoadData(
            _interests,
            getMoreInterestsUseCase(
                GetMoreInterestsUseCase.Params(
                    interests = interests,
                    blockIndex = blockIndex
                )
            )
        )
    }

    fun navigateForward(fromSplash: Boolean, mode: AuthMode) = viewModelScope.launch {
        // Outside START_FLOW the screen gets a bare Unit and chooses where to go itself; the start
        // screen is not read.
        if (mode != AuthMode.START_FLOW) {
            _navigation.value = Unit
            return@launch
        }
        // The when covers all three StartScreen values with no else, so a new value will not
        // compile until it has a destination.
        val destination = when (getStartScreenUseCase(NoParams)) {
            StartScreen.FEED -> destinations.feed(fromSplash)
            StartScreen.SPORT -> destinations.sport(fromSplash)
            StartScreen.CHANNELS -> destinations.channels(fromSplash)
        }
        navigate(destination)
    }

    fun setInterestChecked(interest: Interest, isChecked: Boolean) {
        // Items are matched by equality, so every item equal to interest gets the new flag and the
        // rest are kept.
        val interests = _interests.value?.data?.map {
            if (it == interest) it.copy(isSelected = isChecked) else it
        } ?: return
        // The new list is always posted as success, whatever state the previous value held.
        _interests.value = Resource.success(interests)
    }

    fun saveInterests(interests: List<Interest>) {
        // The outcome lands in _user, so saving leaves the list on screen untouched.
        launchLoadData(
            _user,
            setUserInterestsUseCase.executeFlow(
                SetUserInterestsUseCase.Params(
                    items = interests,
                    source = PersonalDataSourceParam.PersonalDataSource.ONBOARDING_USER_SETTING,
                )
            )
        )
    }
}
