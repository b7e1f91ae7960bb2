/*
 * Backs the main screen with navigation, deep-link, push-open, notification-permission and gid
 * info state. handleDeeplink hands incoming links to the deep-link manager, and navigateFromFeed
 * later asks that same manager for a destination, so the manager's state links the two calls.
 * Every navigation goes through publishNavigation, which feeds both the destination LiveData and
 * the base class's onNavigate. Bottom-menu reselection travels as a hot shared flow, while
 * permission and gid info results are kept in LiveData stores.
 */
package com.zentafen.club.presentation.mainscreen

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDeepLinkRequest
import com.zentafen.club.data.model.GidInfo
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.domain.usecase.altcraft.ReactToAltcraftPushOpenUseCase
import com.zentafen.club.domain.usecase.settings.GidInfoUseCase
import com.zentafen.club.managers.analytics.AnalyticsAppInfoHelper
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import nskobfuscated.deeplink.DeepLinkManager
import nskobfuscated.extensions.asLiveData
import nskobfuscated.livedata.MutableLiveDataStore
import nskobfuscated.logging.Logger
import nskobfuscated.params.NoParams
import nskobfuscated.screens.ScreenViewHelper
import nskobfuscated.state.Resource
import nskobfuscated.usecases.InitialStateProvider
import nskobfuscated.usecases.NotificationCheckUseCase

class MainActivityViewModel(
    private val needDebugToolsUseCase: InitialStateProvider,
    private val deepLinkManager: DeepLinkManager,
    private val appInfoHelper: AnalyticsAppInfoHelper,
    private val screenViewHelper: ScreenViewHelper,
    private val reactToAltcraftPushOpenUseCase: ReactToAltcraftPushOpenUseCase,
    private val analyticsManager: AnalyticsManager,
    private val notificationCheckUseCase: NotificationCheckUseCase,
    private val gidInfoUseCase: GidInfoUseCase
) : BaseViewModel(analyticsManager) {

    /**
     * Written only by publishNavigation, so observers see every destination, whether it came from
     * a URI or from the deep-link manager.
     */
    private val mutableDestination = MutableLiveDataStore<NavDestination>()
    val destination: LiveData<NavDestination> = mutableDestination

    /**
     * No replay and no buffer: emit waits for active collectors, and a reselect sent while nothing
     * collects is lost rather than delivered later.
     */
    private val bottomMenuReselectFlow = MutableSharedFlow<Unit>()
    val bottomMenuReselect = bottomMenuReselectFlow.asSharedFlow()
    private val mutableNotificationPermission = MutableLiveDataStore<Boolean>()
    val notificationPermission = mutableNotificationPermission.asLiveData()
    private val mutableGidInfo = MutableLiveDataStore<Resource<GidInfo>>()
    val gidInfo = mutableGidInfo.asLiveData()

    /**
     * The LiveData value is set before onNavigate runs, so observers and the base class handle the
     * same destination.
     */
    private fun publishNavigation(destination: NavDestination) {
        mutableDestination.value = destination
        onNavigate(destination)
    }

    fun navigateToUri(uri: Uri) {
        // The request carries only the URI, with no action or MIME type, so matching depends on
        // the URI pattern alone.
        val destination = NavDestination.GeneralDeeplink(NavDeepLinkRequest.Builder.fromUri(uri).build())
        publishNavigation(destination)
    }

    fun navigateFromFeed(fromFeed: Boolean) {
        // When no link is kept, nothing is navigated or reported.
        deepLinkManager.getNavDestination(fromFeed)?.let(::publishNavigation)
    }

    fun gidInit(state: String, code: String) {
        // Runs in viewModelScope, so loading stops when the ViewModel is cleared; state and code
        // go into Params unchanged.
        viewModelScope.launch {
            // launchLoadData from the base class writes the use case's flow into the gid info
            // store for observers.
            launchLoadData(
                mutableGidInfo,
                gidInfoUseCase.executeFlow(
                    GidInfoUseCase.Params(state, code)
                )
            )
        }
    }

    fun handleDeeplink(deepLink: Uri?, source: String?, pushId: String?) {
        // Opening from a push reports the push id; failures are only logged and tracked
        if (source == AppScreen.PUSH_NOTIFICATION.screenName && !pushId.isNullOrEmpty()) {
            // The push report runs in its own coroutine, so the link handling below does not wait
            // for it.
            viewModelScope.launch {
                runCatching {
                    reactToAltcraftPushOpenUseCase.execute(pushId)
                }.exceptionOrNull()?.let { error ->
                    Logger.d(error)
                    analyticsManager.trackEvent(ErrorEvent(error.message))
                }
            }
        }
        // Only a non-null, non-blank link is saved and handled; the screen name is set only
        // alongside such a link, never for a push without one; anything else drops a kept link.
        if (deepLink != null && deepLink.toString().isNotBlank()) {
            deepLinkManager.saveDeepLink(deepLink)
            screenViewHelper.handleDeepLink(deepLink)
            if (source != null) {
                appInfoHelper.setScreenName(source)
            }
        } else deepLinkManager.clear(null)
    }

    fun isDebugToolsNeeded(): Boolean = needDebugToolsUseCase.isNeeded()

    /**
     * Returns the Job; the permission result lands in the store only after the use case returns.
     */
    fun notificationPermissionCheck() = viewModelScope.launch {
        mutableNotificationPermission.value = notificationCheckUseCase.execute(NoParams)
    }

    /**
     * Returns the Job, which stays suspended in emit until the current collectors have taken the
     * event.
     */
    fun onBottomMenuItemReselected() = viewModelScope.launch {
        bottomMenuReselectFlow.emit(Unit)
    }
}
