package com.zentafen.club.presentation.profile

import androidx.lifecycle.viewModelScope
import com.zentafen.club.domain.repository.UserRepository
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import kotlinx.coroutines.launch
import nskobfuscated.navigation.AppDestinations
import nskobfuscated.startscreen.GetStartScreenUseCase
import nskobfuscated.params.NoParams

class ProfileViewModel(
    private val userRepository: UserRepository,
    private val destinations: AppDestinations,
    private val getStartScreenUseCase: GetStartScreenUseCase,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {
    /**
     * Read on each access, not cached, so the result follows the repository's current state.
     */
    val isAuthorized
        get() = userRepository.isAuthorized()

    /**
     * The start screen is worked out again after sign-in because it may differ for an authorized
     * user.
     */
    fun reloadStack() = viewModelScope.launch {
        val startScreen = getStartScreenUseCase.execute(NoParams)
        navigate(destinations.toStartScreen(startScreen))
    }
}
