package nskobfuscated.appupdate

import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import kotlinx.coroutines.launch
import nskobfuscated.navigation.Destinations
import nskobfuscated.params.NoParams
import nskobfuscated.startscreen.GetStartScreenUseCase

/**
 * AppUpdateFragment's view model. A non-critical update, taken up (the store's update runs aside)
 * or put off (close), lets the app go on to the start tab of the settings; the update screen and
 * the start flow leave the back stack.
 */
class AppUpdateViewModel(
    private val getStartScreenUseCase: GetStartScreenUseCase,
    private val destinations: Destinations,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    fun onUpdateRequested(updateUrl: String) {
        viewModelScope.launch {
            navigate(
                when (getStartScreenUseCase.invoke(NoParams)) {
                    StartScreen.FEED -> destinations.feed(fromSplash = true)
                    StartScreen.CHANNELS -> destinations.channels(fromSplash = true)
                    StartScreen.SPORT -> destinations.sport(fromSplash = true)
                }
            )
        }
    }
}
