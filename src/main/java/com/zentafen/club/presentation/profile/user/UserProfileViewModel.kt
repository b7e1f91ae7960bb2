/*
 * Backs a user profile screen by exposing LiveData for the user, social networks, subscriptions,
 * user devices, smart devices and logout, each holding a Resource. The load methods pair a
 * MutableLiveData with a flow from a stored-data use case and hand both to launchLoadData from
 * BaseViewModel. The fetch methods start a coroutine in viewModelScope that calls a remote use
 * case, ignores its result and writes to no LiveData. A failure in a fetch is caught, logged and
 * tracked as an ErrorEvent. The open methods and reloadStack only pass a destination to navigate.
 */
package com.zentafen.club.presentation.profile.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.SmartDevice
import com.zentafen.club.data.model.SocialNetwork
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.UserDevice
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.domain.usecase.auth.LogoutUseCase
import com.zentafen.club.domain.usecase.device.GetUserDevicesUseCase
import com.zentafen.club.domain.usecase.smartdevice.GetSmartDevicesUseCase
import com.zentafen.club.domain.usecase.socialnetworks.GetSocialNetworksUseCase
import com.zentafen.club.domain.usecase.subscription.GetSubscriptionListUseCase
import com.zentafen.club.domain.usecase.user.GetUserUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import kotlinx.coroutines.launch
import nskobfuscated.params.NoParams
import nskobfuscated.devices.GetStoredUserDevicesFlowUseCase
import nskobfuscated.extensions.asLiveData
import nskobfuscated.logging.Logger
import nskobfuscated.state.Resource
import nskobfuscated.startscreen.GetStartScreenUseCase
import nskobfuscated.smartdevices.GetStoredSmartDevicesFlowUseCase
import nskobfuscated.socialnetworks.GetStoredSocialNetworksUseCase
import nskobfuscated.subscriptions.GetStoredSubscriptionsFlowUseCase
import nskobfuscated.user.GetStoredUserFlowUseCase
import nskobfuscated.navigation.AppDestinations

/**
 * analyticsManager goes to BaseViewModel and is also kept here, so the fetch methods can report
 * their own caught errors.
 */
class UserProfileViewModel(
    private val destinations: AppDestinations,
    private val getUserUseCase: GetUserUseCase,
    private val getStoredUserFlowUseCase: GetStoredUserFlowUseCase,
    private val getSocialNetworksUseCase: GetSocialNetworksUseCase,
    private val getStoredSocialNetworksUseCase: GetStoredSocialNetworksUseCase,
    private val getSubscriptionListUseCase: GetSubscriptionListUseCase,
    private val getStoredSubscriptionsFlowUseCase: GetStoredSubscriptionsFlowUseCase,
    private val getStoredUserDevicesFlowUseCase: GetStoredUserDevicesFlowUseCase,
    private val getUserDevicesUseCase: GetUserDevicesUseCase,
    private val getStoredSmartDevicesFlowUseCase: GetStoredSmartDevicesFlowUseCase,
    private val getSmartDevicesUseCase: GetSmartDevicesUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val getStartScreenUseCase: GetStartScreenUseCase,
    private val analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    /**
     * Each private MutableLiveData is written only through launchLoadData. Its public counterpart
     * is a read-only LiveData, so the screen can observe it but not post to it.
     */
    private val _user = MutableLiveData<Resource<User>>()
    val user = _user.asLiveData()

    private val _socialNetworks = MutableLiveData<Resource<List<SocialNetwork>>>()
    val socialNetworks: LiveData<Resource<List<SocialNetwork>>>
        get() = _socialNetworks

    private val _subscriptions = MutableLiveData<Resource<List<SubscriptionInfo>>>()
    val subscriptions: LiveData<Resource<List<SubscriptionInfo>>> =
        _subscriptions

    private val _userDevices = MutableLiveData<Resource<List<UserDevice>>>()
    val userDevices: LiveData<Resource<List<UserDevice>>>
        get() = _userDevices

    private val _smartDevices = MutableLiveData<Resource<List<SmartDevice>>>()
    val smartDevices: LiveData<Resource<List<SmartDevice>>>
        get() = _smartDevices

    private val _logout = MutableLiveData<Resource<Unit>>()
    val logout: LiveData<Resource<Unit>>
        get() = _logout

    /**
     * Each call gets a new flow from the use case at call time and passes it with the target
     * LiveData to launchLoadData.
     */
    fun loadStoredSocialNetworks() = launchLoadData(_socialNetworks, getStoredSocialNetworksUseCase(NoParams))

    fun loadStoredSubscriptions() = launchLoadData(_subscriptions, getStoredSubscriptionsFlowUseCase(NoParams))

    fun loadStoredUser() = launchLoadData(_user, getStoredUserFlowUseCase(NoParams))

    /**
     * Returns the launched Job. The value from getSubscriptionListUseCase is dropped, so
     * _subscriptions changes only through loadStoredSubscriptions.
     */
    fun fetchSubscriptions() = viewModelScope.launch {
        try {
            getSubscriptionListUseCase(NoParams)
        } catch (e: Throwable) {
            // e.message can be null, and it is passed to ErrorEvent as it is. The error is not
            // rethrown and no LiveData gets an error Resource, so the screen sees no failure from
            // a fetch.
            Logger.d(e)
            analyticsManager.trackEvent(ErrorEvent(e.message))
        }
    }

    /**
     * Follows the same catch, log and track pattern as fetchSubscriptions. It never writes _user,
     * which only loadStoredUser fills.
     */
    fun fetchUser() = viewModelScope.launch {
        try {
            getUserUseCase(NoParams)
        } catch (e: Throwable) {
            Logger.d(e)
            analyticsManager.trackEvent(ErrorEvent(e.message))
        }
    }

    /**
     * Unlike the fetch methods, logout reports its progress and outcome through _logout, because
     * executeFlow gives a flow that launchLoadData collects into that LiveData.
     */
    fun logoutUser() = launchLoadData(_logout, logoutUseCase.executeFlow(NoParams))

    /**
     * navigate comes from BaseViewModel and receives whatever destination object AppDestinations
     * builds.
     */
    fun openAboutApp() = navigate(destinations.aboutApp())

    fun openBuySubscription() = navigate(destinations.subscriptions())

    fun openDevices() = navigate(destinations.devices())

    fun openEditProfile() = navigate(destinations.editProfile())

    fun openFeedback() = navigate(destinations.feedback())

    fun openHelp() = navigate(destinations.help())

    fun openNotifications() = navigate(destinations.notifications())

    fun openSettings() = navigate(destinations.settings())

    fun openSmartDevices() = navigate(destinations.smartDevices())

    fun openInterests() = navigate(destinations.interests())

    fun openPurchaseHistory() = navigate(destinations.purchaseHistory())

    // Rebuilds the navigation stack from the current start screen.
    fun reloadStack() = viewModelScope.launch {
        // Unlike the fetch methods, this call has no try/catch, so a failure in
        // getStartScreenUseCase ends the coroutine before navigate runs.
        val startScreen = getStartScreenUseCase(NoParams)
        navigate(destinations.home(startScreen))
    }

    /**
     * Like the other fetch methods, it catches any Throwable from getUserDevicesUseCase and never
     * writes _userDevices directly.
     */
    fun fetchDevices() = viewModelScope.launch {
        try {
            getUserDevicesUseCase(NoParams)
        } catch (e: Throwable) {
            Logger.d(e)
            analyticsManager.trackEvent(ErrorEvent(e.message))
        }
    }

    /**
     * Discards the use case result, so _smartDevices is filled only through loadSmartDevices.
     */
    fun fetchSmartDevices() = viewModelScope.launch {
        try {
            getSmartDevicesUseCase(NoParams)
        } catch (e: Throwable) {
            Logger.d(e)
            analyticsManager.trackEvent(ErrorEvent(e.message))
        }
    }

    /**
     * A failure is only logged and tracked, so _socialNetworks keeps whatever
     * loadStoredSocialNetworks last delivered.
     */
    fun fetchSocialNetworks() = viewModelScope.launch {
        try {
            getSocialNetworksUseCase(NoParams)
        } catch (e: Throwable) {
            Logger.d(e)
            analyticsManager.trackEvent(ErrorEvent(e.message))
        }
    }

    /**
     * The device list shown comes from the stored flow, not from fetchDevices.
     */
    fun loadUserDevices() = launchLoadData(_userDevices, getStoredUserDevicesFlowUseCase(NoParams))

    /**
     * Fills _smartDevices from the stored flow, the only writer of that LiveData here.
     */
    fun loadSmartDevices() = launchLoadData(_smartDevices, getStoredSmartDevicesFlowUseCase(NoParams))
}
