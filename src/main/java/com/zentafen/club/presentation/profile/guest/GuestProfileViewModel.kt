package com.zentafen.club.presentation.profile.guest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.SocialNetwork
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.data.model.analytics.events.SignInEvent
import com.zentafen.club.domain.usecase.socialnetworks.GetSocialNetworksUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import kotlinx.coroutines.launch
import nskobfuscated.logging.Logger
import nskobfuscated.navigation.AppDestinations
import nskobfuscated.socialnetworks.GetStoredSocialNetworksUseCase
import nskobfuscated.state.Resource
import nskobfuscated.params.NoParams

class GuestProfileViewModel(
    private val destinations: AppDestinations,
    private val getSocialNetworksUseCase: GetSocialNetworksUseCase,
    private val getStoredSocialNetworksUseCase: GetStoredSocialNetworksUseCase,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    private val analytics = analyticsManager

    /**
     * Starts as loading so observers get a defined state before stored data arrives.
     */
    private val _socials = MutableLiveData<Resource<List<SocialNetwork>>>(
        Resource.loading()
    )
    val socials: LiveData<Resource<List<SocialNetwork>>> = _socials

    // The fetched list is not used here; failures are logged and reported
    fun loadSocials() = viewModelScope.launch {
        // Any throwable, cancellation included, is caught so a failed refresh never crashes the
        // guest screen; the fetched value is not used here.
        try {
            getSocialNetworksUseCase.execute(NoParams)
        } catch (e: Throwable) {
            Logger.d(e)
            // The error message may be null and is reported as it is.
            analytics.trackEvent(ErrorEvent(e.message))
        }
    }

    fun loadStoredSocials() {
        // Results from the stored socials use case are posted into _socials through the base view
        // model helper.
        _socials.launchLoadData(getStoredSocialNetworksUseCase.execute(NoParams))
    }

    fun onSignInClicked() {
        // The sign-in event is tracked before navigating so it is recorded even if navigation
        // replaces the screen.
        analytics.trackEvent(SignInEvent())
        navigate(destinations.signIn())
    }

    fun onNotNowClicked() {
        navigate(destinations.aboutUs())
    }
}
