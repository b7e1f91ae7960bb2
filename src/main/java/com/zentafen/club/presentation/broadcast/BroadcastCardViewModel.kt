/*
 * Backs the broadcast card screen. It loads one broadcast into a LiveData Resource, and most
 * actions then read that broadcast: reminders, accessibility checks, trial marking, subscriptions
 * and the reload navigation. Several of these fetch the id through currentBroadcast() and return
 * silently when nothing has loaded, so loadBroadcast must deliver data before they do anything.
 * Results reach the screen through LiveData fields, and navigation goes through
 * BroadcastCardDestinations and the inherited navigate. A like made while signed out is stored
 * locally and the auth dialog is shown, and checkStoredLikeData later replays or discards it.
 */
package com.zentafen.club.presentation.broadcast

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.CheckedBroadcast
import com.zentafen.club.data.model.LikeData
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.data.model.analytics.events.SignInEvent
import com.zentafen.club.data.model.analytics.events.TvodIntentionEvent
import com.zentafen.club.data.model.subscription.Offer
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.data.remote.params.LikeType
import com.zentafen.club.domain.usecase.broadcasts.CheckBroadcastAccessibilityUseCase
import com.zentafen.club.domain.usecase.broadcasts.GetBroadcastUseCase
import com.zentafen.club.domain.usecase.broadcasts.MarkPpvTrialViewedRemoteUseCase
import com.zentafen.club.domain.usecase.broadcasts.SetBroadcastLikeUseCase
import com.zentafen.club.domain.usecase.broadcasts.ShareBroadcastUseCase
import com.zentafen.club.domain.usecase.broadcasts.SyncPpvTrialStatusUseCase
import com.zentafen.club.domain.usecase.likes.LikeOperationType
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.welcome.AuthTarget
import java.time.LocalDate
import kotlinx.coroutines.launch
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.broadcastcard.BroadcastCardDestinations
import nskobfuscated.broadcastcard.PpvContent
import nskobfuscated.extensions.asLiveData
import nskobfuscated.extensions.orDefault
import nskobfuscated.likes.GetLikeDataUseCase
import nskobfuscated.likes.RemoveLikeDataUseCase
import nskobfuscated.likes.StoreLikeDataUseCase
import nskobfuscated.livedata.MutableLiveDataStore
import nskobfuscated.livedata.PropertyDelegate
import nskobfuscated.logging.Logger
import nskobfuscated.params.NoParams
import nskobfuscated.reminder.IsReminderSetUseCase
import nskobfuscated.reminder.ToggleReminderUseCase
import nskobfuscated.resource.Resource
import nskobfuscated.startscreen.GetStartScreenUseCase
import nskobfuscated.trial.MarkPpvTrialViewedLocalUseCase

/**
 * Keeps no broadcast id of its own. Reminder, accessibility and trial actions take the id from the
 * loaded PpvContent, while likes and shares get it as a String from the caller.
 */
class BroadcastCardViewModel(
    private val getBroadcastUseCase: GetBroadcastUseCase,
    private val isReminderSetUseCase: IsReminderSetUseCase,
    private val toggleReminderUseCase: ToggleReminderUseCase,
    private val checkBroadcastAccessibilityUseCase: CheckBroadcastAccessibilityUseCase,
    private val markPpvTrialViewedLocalUseCase: MarkPpvTrialViewedLocalUseCase,
    private val markPpvTrialViewedRemoteUseCase: MarkPpvTrialViewedRemoteUseCase,
    private val syncPpvTrialStatusUseCase: SyncPpvTrialStatusUseCase,
    private val setBroadcastLikeUseCase: SetBroadcastLikeUseCase,
    private val shareBroadcastUseCase: ShareBroadcastUseCase,
    private val getStartScreenUseCase: GetStartScreenUseCase,
    private val broadcastCardDestinations: BroadcastCardDestinations,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val storeLikeDataUseCase: StoreLikeDataUseCase,
    private val removeLikeDataUseCase: RemoveLikeDataUseCase,
    private val getLikeDataUseCase: GetLikeDataUseCase,
    private val analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    /**
     * Holds the only copy of the current broadcast. Every id-based action below reads it through
     * currentBroadcast().
     */
    private val broadcastCardState = MutableLiveData<Resource<PpvContent>>()
    val broadcastCard: LiveData<Resource<PpvContent>> = broadcastCardState

    /**
     * clearCheckedBroadcast resets this to a loading Resource, so the previous check result is
     * replaced before the next check runs.
     */
    private val checkedBroadcastState = MutableLiveData<Resource<CheckedBroadcast>>()
    val accessibilityResult: LiveData<Resource<CheckedBroadcast>> = checkedBroadcastState

    private val reminderSetState = MutableLiveData<Boolean>()
    val reminderSet: LiveData<Boolean> = reminderSetState

    private val reminderToggleState = MutableLiveDataStore<ToggleReminderUseCase.Result>()
    val reminderToggle: LiveData<ToggleReminderUseCase.Result> = reminderToggleState

    private val positionEventState = MutableLiveDataStore<Resource<Int>>()
    val positionEvent: LiveData<Resource<Int>> = positionEventState

    private val likeEventState = MutableLiveDataStore<Resource<Unit>>()
    val likeEvent: LiveData<Resource<Unit>> = likeEventState

    private val subscriptionState = MutableLiveDataStore<Unit>()
    val subscriptionEvent: LiveData<Unit> = subscriptionState

    private val authDialogState = MutableLiveDataStore<Unit>()
    val authDialogEvent: LiveData<Unit> = authDialogState

    private val urlState = MutableLiveDataStore<String>()
    val shareUrl: LiveData<String> = urlState

    private val shareIntentState = MutableLiveDataStore<Intent>()
    val shareIntent: LiveData<Intent> = shareIntentState.asLiveData()

    /**
     * These fields live as long as the ViewModel, so the screen's scroll and configuration state
     * survives configuration changes.
     */
    var updateScrollModeMarker: Boolean? by PropertyDelegate<Boolean?>()
    var changingConfigurations = false
    private var savedPosition: Int? = null
    var savedIndex: Int? = null

    /**
     * Returns null both before any load and whenever the stored Resource carries no data.
     */
    private fun currentBroadcast(): PpvContent? = broadcastCardState.value?.data

    fun updateReminderState() {
        // With no broadcast loaded, reminderSet keeps its previous value.
        val broadcastId = currentBroadcast()?.listPpv?.id ?: return
        val isReminderSet = isReminderSetUseCase.execute(broadcastId)
        reminderSetState.value = isReminderSet
    }

    // A like stored while signed out is applied once signed in, otherwise it is dropped
    fun checkStoredLikeData() = viewModelScope.launch {
        // Null data means no like was stored, and then nothing happens. Otherwise the pair is
        // split into sourceId and isLiked.
        getLikeDataUseCase.execute(
            GetLikeDataUseCase.Params(LikeOperationType.BROADCAST)
        ).data?.let { (sourceId, isLiked) ->
            if (isSignedInUseCase.execute(NoParams)) {
                // Replays through setBroadcastLike, which checks sign-in again and takes its
                // remote branch. The stored entry is not removed on this path.
                setBroadcastLike(sourceId, isLiked)
            } else {
                clearLikeData()
            }
        }
    }

    fun checkBroadcastAccessibility() {
        // The check is only started for a loaded broadcast. Its flow result is routed into
        // checkedBroadcastState.
        val broadcastId = currentBroadcast()?.listPpv?.id ?: return
        launchLoadData(
            result = checkedBroadcastState,
            action = checkBroadcastAccessibilityUseCase.asFlow(
                CheckBroadcastAccessibilityUseCase.Params(broadcastId)
            )
        )
    }

    fun clearCheckedBroadcast() {
        // Uses postValue, so the reset reaches observers later on the main thread rather than
        // immediately.
        checkedBroadcastState.postValue(Resource.loading())
    }

    /**
     * A removal failure is logged and reported as an ErrorEvent instead of being rethrown, so the
     * launched Job completes normally.
     */
    fun clearLikeData() = viewModelScope.launch {
        try {
            removeLikeDataUseCase.execute(
                RemoveLikeDataUseCase.Params(LikeOperationType.BROADCAST)
            )
        } catch (e: Throwable) {
            Logger.d(e)
            analyticsManager.trackEvent(ErrorEvent(e.message))
        }
    }

    fun turnOnReminderIfAnnounced() {
        val broadcast = currentBroadcast()?.listPpv ?: return
        // Only an ANNOUNCE broadcast triggers this. It passes onlyTurnOn = true, unlike a toggle
        // coming from the user.
        if (broadcast.state == ListPpv.State.ANNOUNCE) {
            toggleReminder(onlyTurnOn = true)
        }
    }

    /**
     * Replaces broadcastCardState, so every later id-based action works on this broadcast.
     */
    fun loadBroadcast(broadcastId: Int) {
        launchLoadData(
            result = broadcastCardState,
            action = getBroadcastUseCase.asFlow(
                GetBroadcastUseCase.BroadcastParams(broadcastId)
            )
        )
    }

    fun markTrialViewedLocal() = viewModelScope.launch {
        try {
            // The return@launch sits inside the try, so a missing broadcast simply ends the
            // coroutine without calling the use case.
            val ppvId = currentBroadcast()?.listPpv?.id ?: return@launch
            markPpvTrialViewedLocalUseCase.execute(MarkPpvTrialViewedLocalUseCase.Params(ppvId))
        } catch (e: Throwable) {
            Logger.d(e)
            analyticsManager.trackEvent(ErrorEvent(e.message))
        }
    }

    fun markTrialViewedRemote() = viewModelScope.launch {
        try {
            val ppvId = currentBroadcast()?.listPpv?.id ?: return@launch
            // Independent of markTrialViewedLocal. The caller decides whether and in which order
            // to call both.
            markPpvTrialViewedRemoteUseCase.execute(MarkPpvTrialViewedRemoteUseCase.Params(ppvId))
        } catch (e: Throwable) {
            Logger.d(e)
            analyticsManager.trackEvent(ErrorEvent(e.message))
        }
    }

    fun updateChangingConfigurations(changing: Boolean) {
        changingConfigurations = changing
    }

    fun openSubscriptionsFromCard() {
        val broadcast = currentBroadcast() ?: return
        // The subscription is picked from the broadcast's products, and position is fixed at 0.
        openSubscriptions(
            findedSub = broadcast.listPpv.findSubscriptionForProducts(broadcast.products),
            offerItem = broadcast.listPpv.offerItem,
            position = 0
        )
    }

    fun onSignInRequested(target: AuthTarget) {
        // The SignInEvent is tracked before navigation, on every request.
        analyticsManager.trackEvent(SignInEvent())
        navigate(broadcastCardDestinations.signIn(target))
    }

    fun showAuthDialog(target: AuthDialogTarget) {
        // Assigned with value rather than postValue, so this must run on the main thread. Calls
        // from viewModelScope satisfy this because that scope runs on the main dispatcher.
        authDialogState.value = Unit
        navigate(broadcastCardDestinations.authDialog(target))
    }

    fun openSubscriptions(
        findedSub: SubscriptionInfo?,
        offerItem: Offer,
        position: Int
    ) = viewModelScope.launch {
        // Sign-in is checked on every call. A signed-out user gets the Subscribe auth dialog and
        // no TvodIntentionEvent.
        if (isSignedInUseCase.execute(NoParams)) {
            val broadcast = currentBroadcast()
            val ppv = broadcast?.listPpv
            // With nothing loaded, ppv is null. The event then carries a null media id and the
            // subscriptions destination gets a null ppv.
            analyticsManager.trackEvent(TvodIntentionEvent(ppv?.ppvMediaId))
            
            navigate(
                broadcastCardDestinations.subscriptions(
                    findedSub = findedSub,
                    offerItem = offerItem,
                    position = position,
                    ppv = ppv
                )
            )
            // Emitted only after the navigation request has been issued.
            subscriptionState.value = Unit
        } else {
            showAuthDialog(AuthDialogTarget.Subscribe)
        }
    }

    fun reloadStack(position: Int, target: AuthTarget) = viewModelScope.launch {
        // postValue applies the loading state later on the main thread, so the read just below
        // still sees the broadcast that was loaded before.
        broadcastCardState.postValue(Resource.loading())

        val broadcast = currentBroadcast()?.listPpv
        // Takes the date part of dateStart as an ISO string. It falls back to today's date when no
        // broadcast or no dateStart is available.
        val date = broadcast?.dateStart?.toLocalDate()?.toString() ?: LocalDate.now().toString()
        val startScreen = getStartScreenUseCase.execute(NoParams)

        navigate(
            broadcastCardDestinations.stackDestination(position, date, startScreen, target)
        )
    }

    fun toggleReminder(onlyTurnOn: Boolean) {
        val broadcast = currentBroadcast()?.listPpv ?: return
        // A null title becomes a default through orDefault. Subtitle and dateStart are passed
        // unchanged.
        val params = ToggleReminderUseCase.Params(
            broadcastId = broadcast.id,
            title = broadcast.title.orDefault(),
            subtitle = broadcast.subtitle,
            dateStart = broadcast.dateStart,
            onlyTurnOn = onlyTurnOn
        )
        // The use case runs synchronously on the caller's thread, and its Result is set with
        // value, so this must be called from the main thread.
        reminderToggleState.value = toggleReminderUseCase.execute(params)
    }

    fun setBroadcastLike(
        broadcastId: String,
        isLiked: Boolean
    ) = viewModelScope.launch {
        try {
            // Signed in: the like is sent remotely, and the flow result goes to
            // positionEventState. isLiked true sends LikeType.DISLIKE, and false sends
            // LikeType.LIKE.
            if (isSignedInUseCase.execute(NoParams)) {
                launchLoadData(
                    result = positionEventState,
                    action = setBroadcastLikeUseCase.asFlow(
                        SetBroadcastLikeUseCase.Params(
                            broadcastId = broadcastId,
                            likeType = if (isLiked) LikeType.DISLIKE else LikeType.LIKE
                        )
                    )
                )
            } else {
                // Signed out: stores the raw isLiked flag, not the mapped LikeType. A replay
                // through checkStoredLikeData then goes through the same mapping above.
                storeLikeDataUseCase.execute(
                    StoreLikeDataUseCase.Params(
                        operationType = LikeOperationType.BROADCAST,
                        likeData = LikeData(
                            sourceId = broadcastId,
                            isLiked = isLiked
                        )
                    )
                )
                // The auth dialog is shown only after the like has been stored. If storing throws,
                // the catch below runs and no dialog appears.
                showAuthDialog(AuthDialogTarget.Like)
            }
        } catch (e: Throwable) {
            Logger.d(e)
            analyticsManager.trackEvent(ErrorEvent(e.message))
        }
    }

    fun setSavedPosition(position: Int?) {
        savedPosition = position
    }

    fun shareBroadcast(url: String, broadcastId: String, intent: Intent? = null) {
        // A supplied Intent is posted and url is ignored. Otherwise url is set synchronously on
        // shareUrl.
        if (intent != null) {
            shareIntentState.postValue(intent)
        } else {
            urlState.value = url
        }
        // The share use case runs for broadcastId in both branches, and its result goes to
        // likeEventState.
        launchLoadData(
            result = likeEventState,
            action = shareBroadcastUseCase.asFlow(ShareBroadcastUseCase.Params(broadcastId))
        )
    }

    /**
     * Not tied to the current broadcast, so it can run before any load. Failures are logged and
     * reported, not rethrown.
     */
    fun syncTrialViewedStatus() = viewModelScope.launch {
        try {
            syncPpvTrialStatusUseCase.execute(NoParams)
        } catch (e: Throwable) {
            Logger.d(e)
            analyticsManager.trackEvent(ErrorEvent(e.message))
        }
    }
}
