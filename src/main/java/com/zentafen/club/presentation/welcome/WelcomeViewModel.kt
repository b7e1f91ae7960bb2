package com.zentafen.club.presentation.welcome

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.data.model.AuthSettingsInfo
import com.zentafen.club.data.model.GidInfo
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.data.model.TokenType
import com.zentafen.club.domain.usecase.auth.AuthRoute
import com.zentafen.club.domain.usecase.auth.AuthUseCase
import com.zentafen.club.domain.usecase.settings.GetAuthSettingsUseCase
import com.zentafen.club.domain.usecase.settings.GidInfoUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.yandex.authsdk.YandexAuthLoginOptions
import com.yandex.authsdk.YandexAuthOptions
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nskobfuscated.auth.AuthResult
import nskobfuscated.params.NoParams
import nskobfuscated.startscreen.GetStartScreenUseCase
import nskobfuscated.state.Resource
import nskobfuscated.deeplink.DeepLinkManager
import nskobfuscated.extensions.asLiveData
import nskobfuscated.navigation.Destinations
import nskobfuscated.livedata.MutableLiveDataStore
import nskobfuscated.openauth.OpenAuthToken
import com.yandex.authsdk.YandexAuthResult
import com.yandex.authsdk.YandexAuthSdk
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher

/**
 * Drives the welcome screen: picks the start destination, runs the VK, Yandex and GID logins, and
 * routes after authentication.
 */
class WelcomeViewModel(
    private val deepLinkManager: DeepLinkManager,
    private val destinations: Destinations,
    private val getStartScreenUseCase: GetStartScreenUseCase,
    private val gidInfoUseCase: GidInfoUseCase,
    private val getAuthSettingsUseCase: GetAuthSettingsUseCase,
    private val authUseCase: AuthUseCase,
    application: MatchTvApplication,
    analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    private val _authResult = MutableLiveDataStore<Resource<AuthResult>>()
    private val _unitEvent = MutableLiveDataStore<Unit>()
    private val _actionEvent = MutableLiveDataStore<YandexAuthResult>()
    private val _gidInfo = MutableLiveDataStore<Resource<GidInfo>>()
    private val _authSettings = MutableLiveData<Resource<AuthSettingsInfo>>()

    /**
     * _authSettings is declared above this block, so it is already initialised when the block
     * runs. Keep that order if fields are moved. The settings are requested once, when the view
     * model is created.
     */
    init {
        viewModelScope.launch {
            launchLoadData(_authSettings, getAuthSettingsUseCase(Unit))
        }
    }

    val authResult: LiveData<Resource<AuthResult>> = _authResult.asLiveData()
    val unitEvent: LiveData<Unit> = _unitEvent.asLiveData()
    val actionEvent: LiveData<YandexAuthResult> = _actionEvent.asLiveData()
    val gidInfo: LiveData<Resource<GidInfo>> = _gidInfo.asLiveData()
    val authSettings: LiveData<Resource<AuthSettingsInfo>> = _authSettings.asLiveData()

    /**
     * Built once at construction so every launcher registered through registerYandexLauncher
     * shares the same contract.
     */
    private val yandexLoginContract = YandexAuthSdk.create(
        YandexAuthOptions(
            application, false
        )
    )

    /**
     * Pending deep-link state is cleared before the default command is emitted.
     */
    fun skip() {
        deepLinkManager.clear(null)
        emitDefaultCommand()
    }

    /**
     * The Job is returned so callers can wait for or cancel the navigation. The when is exhaustive
     * over StartScreen, so a new value will not compile until it gets a branch here.
     */
    fun openStartScreen(): Job {
        return viewModelScope.launch {
            val navDestination = when (getStartScreenUseCase(NoParams)) {
                StartScreen.FEED -> destinations.feed()
                StartScreen.CHANNELS -> destinations.channels()
                StartScreen.SPORT -> destinations.sport()
            }
            navigate(navDestination)
        }
    }

    /**
     * VK, Yandex and GID logins all publish to the same _authResult, so observers see one result
     * stream whatever the provider.
     */
    fun loginWithVk(vkToken: String) {
        launchLoadData(
            _authResult, authUseCase(
                AuthUseCase.AuthParams(
                    TokenType.VkTokenType(vkToken)
                )
            )
        )
    }

    fun loginWithYandex(yandexToken: String) {
        launchLoadData(
            _authResult, authUseCase(
                AuthUseCase.AuthParams(
                    TokenType.YandexTokenType(yandexToken)
                )
            )
        )
    }

    fun requestGidInfo() {
        launchLoadData(_gidInfo, gidInfoUseCase(GidInfoUseCase.GidInfoParams()))
    }

    fun loginWithGid(openAuthToken: OpenAuthToken) {
        launchLoadData(
            _authResult, authUseCase(
                AuthUseCase.AuthParams(
                    TokenType.GidTokenType(openAuthToken)
                )
            )
        )
    }

    /**
     * Activity result launchers must be registered before the caller reaches STARTED. Every Yandex
     * result, success or not, is forwarded to actionEvent.
     */
    fun registerYandexLauncher(caller: ActivityResultCaller): ActivityResultLauncher<YandexAuthLoginOptions> {
        return caller.registerForActivityResult(yandexLoginContract.contract) {
            postResult(it)
        }
    }

    private fun postResult(result: YandexAuthResult) {
        _actionEvent.pushValue(result)
    }

    /**
     * Feed, channels and sport routes navigate only in START_FLOW mode. The receipt-data-terms
     * route navigates in every mode. When no destination applies, unitEvent tells the screen that
     * authentication finished without navigation.
     */
    fun handleAuthResult(result: AuthResult, mode: AuthMode, target: AuthTarget) {
        val destination = when (result.route) {
            AuthRoute.FEED -> {
                if (mode == AuthMode.START_FLOW) destinations.feed() else null
            }

            AuthRoute.CHANNELS -> {
                if (mode == AuthMode.START_FLOW) destinations.channels() else null
            }

            AuthRoute.SPORT -> {
                if (mode == AuthMode.START_FLOW) destinations.sport() else null
            }

            AuthRoute.RECEIPT_DATA_TERMS -> {
                destinations.receiptDataTerms(mode, target, result.authData, result.userId)
            }
        }

        if (destination != null) {
            navigate(destination)
        } else {
            _unitEvent.sendValue(Unit)
        }
    }
}
