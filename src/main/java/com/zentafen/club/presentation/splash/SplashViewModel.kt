/*
 * Runs the splash screen: it loads splash data and a settings key into observable state, then
 * chooses where to navigate from the loaded result. loadSplash cancels any pending countdown so
 * the timed load and a direct load don't both start. navigateToResult reads whatever splashResult
 * holds when it is called, so it should follow a finished load; without data it falls back to
 * onboarding.
 */
package com.zentafen.club.presentation.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.SplashRoute
import com.zentafen.club.domain.usecase.SettingsKeyUseCase
import com.zentafen.club.domain.usecase.SplashUseCase
import com.zentafen.club.domain.usecase.user.GetStoredUserUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nskobfuscated.extensions.asLiveData
import nskobfuscated.inappupdate.InAppUpdateManager
import nskobfuscated.livedata.MutableLiveDataStore
import nskobfuscated.navigation.SplashDestinations
import nskobfuscated.params.NoParams
import nskobfuscated.splash.SplashParams
import nskobfuscated.splash.SplashResult
import nskobfuscated.state.Resource

class SplashViewModel(
  private val splashUseCase: SplashUseCase,
  private val settingsKeyUseCase: SettingsKeyUseCase,
  private val splashDestinations: SplashDestinations,
  private val userUseCase: GetStoredUserUseCase,
  analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {
  private val _splashResult: MutableLiveData<Resource<SplashResult>> = MutableLiveData()
  val splashResult: LiveData<Resource<SplashResult>> = _splashResult.asLiveData()

  private val _navigationEvent = MutableLiveDataStore<Unit>()
  val navigationEvent: LiveData<Unit> = _navigationEvent.asLiveData()

  private val _destinationResult = MutableLiveDataStore<Resource<Unit>>()
  val destinationResult: LiveData<Resource<Unit>> = _destinationResult.asLiveData()

  /**
   * Keeps the pending countdown so that a repeat call to contDownBeforeIntro, or loadSplash, can
   * cancel it.
   */
  private var countdownJob: Job? = null

  // Waits one second, then loads the splash data without the extra delay.
  fun contDownBeforeIntro() {
    countdownJob?.cancel()
    countdownJob =
      viewModelScope.launch {
        delay(1000L)
        loadSplash(false)
      }
  }

  fun loadSettingsKey() {
    val resultFlow = settingsKeyUseCase.executeFlow(NoParams)
    launchLoadData(_destinationResult, resultFlow)
  }

  fun navigateToResult() {
    viewModelScope.launch {
      val data: SplashResult? = _splashResult.value?.getDataOrNull()
      val appUpdate = data?.appUpdate

      // An update screen takes priority over the route. It is critical only when criticalVersion
      // is strictly above the installed code: 42 against 40 is critical, 40 against 40 is not.
      val updateDestination =
        if (data != null && appUpdate != null) {
          splashDestinations.updateDestination(
            isCritical = appUpdate.criticalVersion > InAppUpdateManager.INSTALLED_VERSION_CODE,
            route = data.route,
          )
        } else {
          null
        }

      val destination: NavDestination =
        updateDestination
          ?: when (data?.route) {
            SplashRoute.CHANNELS -> splashDestinations.channelsDestination()
            SplashRoute.FEED -> splashDestinations.feedDestination()
            SplashRoute.SPORT -> splashDestinations.sportDestination()
            // This route needs the stored user's name and email, and each is passed as null when
            // no user is stored.
            SplashRoute.RECEIPT_DATA_TERMS -> {
              val userResult = userUseCase.execute(NoParams)
              splashDestinations.accountDestination(
                username = userResult.user?.name,
                email = userResult.user?.email,
              )
            }
            else -> splashDestinations.onboardingDestination()
          }

      // Observers get this signal before navigate runs.
      _navigationEvent.value = Unit
      navigate(destination)
    }
  }

  fun loadSplash(needDelay: Boolean = true) {
    countdownJob?.cancel()

    // A new request starts only when nothing was ever loaded (null) or the last result was Empty.
    // Any other state is kept, which prevents repeated fetches.
    if (_splashResult.value == null || _splashResult.value is Resource.Empty) {
      val splashFlow = splashUseCase.executeFlow(SplashParams(needDelay))
      launchLoadData(_splashResult, splashFlow)
    }
  }
}
