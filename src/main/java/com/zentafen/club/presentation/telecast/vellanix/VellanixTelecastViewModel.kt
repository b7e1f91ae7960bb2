/*
 * A view model for a channel's telecast screen that loads channel access and a chat URL into
 * LiveData, runs trial bookkeeping calls in the background, and turns user actions into navigation
 * destinations. Results are loaded through launchLoadData into private MutableLiveData that is
 * exposed read-only. onSubscribe reads the last loaded channel access, so it only passes
 * subscriptions once loadChannelAccess has produced data. After setChangingConfigurations(true),
 * the host must call it again with false, or every later loadChannelAccess call is ignored.
 */
package com.zentafen.club.presentation.telecast.vellanix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.data.model.analytics.events.SignInEvent
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.domain.usecase.chat.GetChatUrlUseCase
import com.zentafen.club.domain.usecase.telecasts.ChannelTrialDoneUseCase
import com.zentafen.club.domain.usecase.telecasts.CheckChannelAccessUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.welcome.AuthTarget
import kotlinx.coroutines.launch
import nskobfuscated.params.NoParams
import nskobfuscated.chat.ChatUrl
import nskobfuscated.startscreen.GetStartScreenUseCase
import nskobfuscated.destinations.TelecastDestinations
import nskobfuscated.channel.ChannelAccess
import nskobfuscated.telecast.MarkTelecastTrialViewedUseCase
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.state.Resource
import nskobfuscated.logging.Logger
import nskobfuscated.livedata.PropertyDelegate

class VellanixTelecastViewModel(
    private val checkChannelAccessUseCase: CheckChannelAccessUseCase,
    private val channelTrialDoneUseCase: ChannelTrialDoneUseCase,
    private val markTelecastTrialViewedUseCase: MarkTelecastTrialViewedUseCase,
    private val telecastDestinations: TelecastDestinations,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val getStartScreenUseCase: GetStartScreenUseCase,
    private val getChatUrlUseCase: GetChatUrlUseCase,
    private val analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    /**
     * Only stored and returned through the setter and getter below; nothing else in this class
     * reads it.
     */
    private var selectedPosition: Int? = null
    var updateScrollModeMarker: Boolean? by PropertyDelegate<Boolean?>()
    /**
     * Stays true until setChangingConfigurations(false) is called, and while true
     * loadChannelAccess returns without loading.
     */
    private var changingConfigurations = false

    private val channelAccessLiveData = MutableLiveData<Resource<ChannelAccess>>()
    val channelAccess: LiveData<Resource<ChannelAccess>> = channelAccessLiveData

    private val chatUrlLiveData = MutableLiveData<Resource<ChatUrl>>()
    val chatUrl: LiveData<Resource<ChatUrl>> = chatUrlLiveData

    fun loadChannelAccess(channelId: Int, withDelay: Boolean = false) {
        // Skip reloading while the screen is being recreated
        if(changingConfigurations) return
        // The result lands in channelAccessLiveData, which onSubscribe later reads to find the
        // required subscriptions.
        launchLoadData(channelAccessLiveData, checkChannelAccessUseCase.executeFlow(CheckChannelAccessUseCase.Params(channelId, withDelay)))
    }

    fun loadChatUrl(chatRoomId: String?) {
        // A null room id leaves chatUrl unchanged, so observers get no loading or error state.
        if(chatRoomId == null) return
        launchLoadData(chatUrlLiveData, getChatUrlUseCase.executeFlow(GetChatUrlUseCase.Params(chatRoomId)))
    }

    /**
     * Failures are caught inside the coroutine, so the screen never sees them. They are logged and
     * reported as an ErrorEvent whose message may be null. The returned Job lets callers wait or
     * cancel.
     */
    fun markTrialForSending(channelId: Int) = viewModelScope.launch {
        try {
            markTelecastTrialViewedUseCase.execute(MarkTelecastTrialViewedUseCase.Params(channelId))
        } catch (throwable: Throwable) {
            Logger.d(throwable)
            analyticsManager.trackEvent(ErrorEvent(throwable.message))
        }
    }

    /**
     * Handles errors the same way as markTrialForSending. The two calls launch independently, so
     * their order is not guaranteed.
     */
    fun sendTrialDoneInBackground(channelId: Int) = viewModelScope.launch {
        try {
            channelTrialDoneUseCase.execute(ChannelTrialDoneUseCase.Params(channelId))
        } catch (throwable: Throwable) {
            Logger.d(throwable)
            analyticsManager.trackEvent(ErrorEvent(throwable.message))
        }
    }

    fun setSelectedPosition(position: Int?) {
        selectedPosition = position
    }

    fun setChangingConfigurations(value: Boolean) {
        changingConfigurations = value
    }

    fun getSelectedPosition(): Int? = selectedPosition

    fun onSubscribe(subscriptionInfo: SubscriptionInfo) = viewModelScope.launch {
        // Signed-out users are sent to the auth dialog with the Subscribe target instead of the
        // subscription flow.
        val destination = if(isSignedInUseCase.execute(NoParams)) {
            // Yields null if access has not loaded yet, carries no data, or has no required
            // subscription, and that null is passed on as is.
            val subscriptions = channelAccessLiveData.value?.data?.requiredSubscription?.allSubscriptions
            telecastDestinations.forSubscribe(subscriptionInfo, subscriptions)
        } else {
            telecastDestinations.forAuthDialog(AuthDialogTarget.Subscribe)
        }
        navigate(destination)
    }

    fun onSignIn(target: AuthTarget) {
        // Only sign-in records an analytics event. onAuthDialog navigates without tracking.
        analyticsManager.trackEvent(SignInEvent())
        navigate(telecastDestinations.forSignIn(target))
    }

    fun onAuthDialog(target: AuthDialogTarget) {
        navigate(telecastDestinations.forAuthDialog(target))
    }

    fun reloadStack(channelId: Int, trialLimitInMs: Int, afterAuth: AuthTarget, isTrial: Boolean) = viewModelScope.launch {
        // The start screen is fetched first, and then the destination is built from it together
        // with the given arguments.
        navigate(telecastDestinations.forStartScreen(channelId, trialLimitInMs, getStartScreenUseCase.execute(NoParams), afterAuth, isTrial))
    }
}
