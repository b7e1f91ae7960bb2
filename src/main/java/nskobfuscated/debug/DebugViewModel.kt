package nskobfuscated.debug

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.AppVersionWithCode
import com.zentafen.club.data.model.EndpointType
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.domain.usecase.endpoint.UpdateEndpointUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination
import kotlinx.coroutines.launch
import nskobfuscated.appversion.GetAppVersionWithCodeUseCase
import nskobfuscated.endpoint.GetCurrentEndpointTypeUseCase
import nskobfuscated.navigation.Destinations
import nskobfuscated.navigation.SportDestinations
import nskobfuscated.params.NoParams
import nskobfuscated.startscreen.GetStartScreenUseCase
import nskobfuscated.state.Resource

/**
 * DebugFragment's view model: the backend in use and its change (the app restarts on it), the
 * app's version, and shortcuts to a match and to a start tab.
 */
class DebugViewModel(
    private val getCurrentEndpointTypeUseCase: GetCurrentEndpointTypeUseCase,
    private val updateEndpointUseCase: UpdateEndpointUseCase,
    private val getAppVersionWithCodeUseCase: GetAppVersionWithCodeUseCase,
    private val getStartScreenUseCase: GetStartScreenUseCase,
    private val destinations: Destinations,
    private val sportDestinations: SportDestinations,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {
    private val mutableEndpointType = MutableLiveData<Resource<EndpointType>>()
    private val mutableChangeEndpointResult = MutableLiveData<Resource<Unit>>()
    private val mutableAppVersion = MutableLiveData<Resource<AppVersionWithCode>>()

    fun endpointType(): LiveData<Resource<EndpointType>> = mutableEndpointType

    fun changeEndpointResult(): LiveData<Resource<Unit>> = mutableChangeEndpointResult

    fun appVersion(): LiveData<Resource<AppVersionWithCode>> = mutableAppVersion

    fun loadEndpointType() {
        launchLoadData(mutableEndpointType, getCurrentEndpointTypeUseCase.executeFlow(NoParams))
    }

    fun loadAppVersion() {
        launchLoadData(mutableAppVersion, getAppVersionWithCodeUseCase.executeFlow(NoParams))
    }

    fun changeEndpoint(endpointType: EndpointType) {
        launchLoadData(mutableChangeEndpointResult, updateEndpointUseCase.executeFlow(UpdateEndpointUseCase.Params(endpointType)))
    }

    fun onBackClick() = navigate(NavDestination.Back)

    /** The match screen of that match; nothing in the code says what the number is for, so it is not read. */
    fun openTestMatch(matchId: String, @Suppress("UNUSED_PARAMETER") number: Int) {
        navigate(sportDestinations.matchDestination(matchId))
    }

    /** A start tab (null: the one the settings name), from the start flow (the back stack cleared) if [fromSplash]. */
    fun openTestScreen(startScreen: StartScreen?, fromSplash: Boolean) {
        viewModelScope.launch {
            navigate(
                when (startScreen ?: getStartScreenUseCase.execute(NoParams)) {
                    StartScreen.FEED -> destinations.feed(fromSplash)
                    StartScreen.CHANNELS -> destinations.channels(fromSplash)
                    StartScreen.SPORT -> destinations.sport(fromSplash)
                }
            )
        }
    }
}
