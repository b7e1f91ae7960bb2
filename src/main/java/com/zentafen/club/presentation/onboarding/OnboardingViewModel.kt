/*
 * Handles the onboarding start screen's actions: recording that onboarding was shown, logging a
 * sign-in event before routing to sign-in, and routing to the start screen a use case picks.
 * Use-case calls run in viewModelScope coroutines, so they are cancelled when the view model is
 * cleared. Targets come from the injected Destinations and are passed to the base navigateTo.
 */
package com.zentafen.club.presentation.onboarding

import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.data.model.analytics.events.SignInEvent
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nskobfuscated.onboarding.Destinations
import nskobfuscated.onboardingstate.OnboardingShownUseCase
import nskobfuscated.startscreen.GetStartScreenUseCase
import nskobfuscated.params.NoParams

class OnboardingViewModel(
    private val destinations: Destinations,
    private val onboardingShownUseCase: OnboardingShownUseCase,
    private val getStartScreenUseCase: GetStartScreenUseCase,
    private val analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    /**
     * Returns the launched Job so a caller could await or cancel it; the fragment ignores it.
     */
    fun markOnboardingAsShown(): Job = viewModelScope.launch {
        onboardingShownUseCase.invoke(NoParams)
    }

    fun onSignIn() {
        // The event is tracked before navigating, so it is recorded even if navigation leaves the
        // screen.
        analyticsManager.trackEvent(SignInEvent())
        navigateTo(destinations.signIn())
    }

    fun openStartScreen(): Job = viewModelScope.launch {
        val nextScreen = getStartScreenUseCase.invoke(NoParams)
        // As an expression with no else branch, this when must cover every StartScreen value; for
        // example FEED maps to destinations.feed().
        val newScreen = when (nextScreen) {
            StartScreen.CHANNELS -> destinations.channels()
            StartScreen.FEED -> destinations.feed()
            StartScreen.SPORT -> destinations.sport()
        }
        // Runs only after the use case returns; if the scope is cancelled first, no navigation
        // happens.
        navigateTo(newScreen)
    }
}
