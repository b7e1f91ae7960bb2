/*
 * Holds the state of a telecast screen: the channel, its schedule, the programme being shown, the
 * screen orientation and the chat URL, each exposed as read-only LiveData over a private holder.
 * Loading goes through launchLoadData from BaseViewModel, which takes a target holder and a
 * use-case result. Navigation goes through navigate with destinations built by Destinations.
 * loadChannel fills the channel, the current programme and the schedule together, and reloadStack
 * later relies on the channel having loaded. Orientation changes through toggleOrientation,
 * setOrientation and handleBack, and playProgram updates the current programme and sends an
 * analytics event.
 */
package com.zentafen.club.presentation.vitrinatelecast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.CurrentProgramme
import com.zentafen.club.data.model.ValvoroChannel
import com.zentafen.club.data.model.analytics.events.SignInEvent
import com.zentafen.club.data.model.analytics.events.VideoOpenEvent
import com.zentafen.club.data.model.analytics.params.AnalyticsVideoType
import com.zentafen.club.data.remote.typeadapters.ZonedDateTimeAdapter
import com.zentafen.club.domain.usecase.channel.GetValvoroChannelUseCase
import com.zentafen.club.domain.usecase.chat.GetChatUrlUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.welcome.AuthTarget
import kotlinx.coroutines.launch
import ru.welsavia.channelone.tv1player.epg.model.ClientProgram
import nskobfuscated.chat.ChatUrl
import nskobfuscated.extensions.asLiveData
import nskobfuscated.navigation.Destinations
import nskobfuscated.state.Resource
import nskobfuscated.startscreen.GetStartScreenUseCase
import nskobfuscated.livedata.MutableLiveDataStore
import nskobfuscated.params.NoParams
import nskobfuscated.channel.ChannelWithAuthState
import nskobfuscated.valvoro.GetValvoroScheduleUseCase

class ValvoroTelecastViewModel(
    private val getValvoroChannelUseCase: GetValvoroChannelUseCase,
    private val getValvoroScheduleUseCase: GetValvoroScheduleUseCase,
    private val getChatUrlUseCase: GetChatUrlUseCase,
    private val destinations: Destinations,
    private val getStartScreenUseCase: GetStartScreenUseCase,
    private val analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    private val channelData = MutableLiveDataStore<Resource<ChannelWithAuthState>>()
    /**
     * reloadStack reads the channel from here, so it only navigates once loadChannel has produced
     * data.
     */
    val channelLiveData = channelData.asLiveData()

    private val scheduleData = MutableLiveData<Resource<List<CurrentProgramme>>>()
    val scheduleLiveData = scheduleData.asLiveData()

    private val currentProgrammeData = MutableLiveData<CurrentProgramme>()
    val currentProgrammeLiveData = currentProgrammeData.asLiveData()

    private val orientationData = MutableLiveDataStore<ScreenOrientation>()
    val orientationLiveData = orientationData.asLiveData()

    private val chatUrlData = MutableLiveData<Resource<ChatUrl>>()
    /**
     * This is the mutable holder upcast to LiveData rather than passed through asLiveData.
     */
    val chatLiveData: LiveData<Resource<ChatUrl>> = chatUrlData

    var selectedChannelId: Int? = null

    /**
     * Tracks a SignInEvent before navigating to the auth destination for the target;
     * navigateToAuthDialog sends no event.
     */
    fun navigateToAuth(target: AuthTarget) {
        analyticsManager.trackEvent(SignInEvent())
        val dest = destinations.authDestination(target)
        navigate(dest)
    }

    fun navigateToAuthDialog(target: AuthDialogTarget) =
        destinations.authDialogDestination(target).let(::navigate)

    /**
     * If the channel resource holds no data yet, the coroutine returns without navigating;
     * otherwise the telecast destination is rebuilt with the channel id, the start screen and the
     * given auth target.
     */
    fun reloadStack(authTarget: AuthTarget?) = viewModelScope.launch {
        val valvoroChannel = channelLiveData.value?.data?.channel ?: return@launch

        val channelId = valvoroChannel.id
        val startScreen = getStartScreenUseCase.getStartScreen(NoParams)

        val action = destinations.valvoroTelecast(channelId, -1, startScreen, authTarget)
        navigate(action)
    }

    /**
     * A null room id leaves chatLiveData untouched; otherwise the use-case flow is loaded into
     * chatUrlData.
     */
    fun loadChatUrl(chatRoomId: String?) {
        chatRoomId?.let { code ->
            val params = GetChatUrlUseCase.Params(code)
            launchLoadData(chatUrlData, getChatUrlUseCase.executeFlow(params))
        }
    }

    fun loadSchedule(valvoroChannelId: Int) {
        // The use case takes the id as a string, so 42 becomes "42".
        val params = GetValvoroScheduleUseCase.Params(valvoroChannelId.toString())
        launchLoadData(scheduleData, getValvoroScheduleUseCase.executeFlow(params))
    }

    fun loadChannel(valvoroChannelId: Int, valvoroChannel: ValvoroChannel?) {
        // Channel loading is started first; the programme and schedule below are set without
        // waiting for its result.
        launchLoadData(channelData, getValvoroChannelUseCase.executeAsync(valvoroChannelId, valvoroChannel))

        // A programme on the passed channel is set synchronously with setValue, so this must run
        // on the main thread; otherwise an all-null CurrentProgramme is posted and reaches
        // observers later.
        valvoroChannel?.currentProgramme?.let {
            currentProgrammeData.setValue(it)
        } ?: currentProgrammeData.postValue(
            CurrentProgramme(
                title = null,
                description = null,
                startTime = null,
                stopTime = null,
                rating = null
            )
        )

        // A negative id, for example -1, skips the request and publishes
        // Resource.success(emptyList()).
        if (valvoroChannelId >= 0) {
            loadSchedule(valvoroChannelId)
        } else {
            scheduleData.postValue(Resource.success(emptyList()))
        }
    }

    fun handleBack() {
        // In landscape, back first returns to Portrait(false) instead of leaving; any other state,
        // including an unset one, falls through to emitDefaultCommand.
        if (orientationData.value is ScreenOrientation.Landscape) {
            orientationData.value = ScreenOrientation.Portrait(false)
        } else {
            emitDefaultCommand()
        }
    }

    fun toggleOrientation() {
        // Any exposed value that is not Portrait, including an unset one, produces Portrait(true),
        // so the first toggle from an unset state goes to portrait.
        orientationData.value =
            if (orientationLiveData.value is ScreenOrientation.Portrait) ScreenOrientation.Landscape(
                true
            )
            else ScreenOrientation.Portrait(true)
    }

    fun playProgram(program: ClientProgram, valvoroChannel: ValvoroChannel?) {
        // The mapping keeps a missing description as an empty string but leaves a missing Russian
        // title or rating as null; the start and stop ISO-8601 strings go straight to
        // ZonedDateTimeAdapter.parse.
        program.toCurrentProgramme().let {
            currentProgrammeData.value = it
        }

        // Only programmes with a non-negative id are tracked; the same value fills both id slots
        // of the event.
        if (program.valvoroTvProgramId >= 0) {
            // The TV type, 0L and false are fixed arguments for every tracked programme.
            val event = VideoOpenEvent(AnalyticsVideoType.TV, 0L, program.valvoroTvProgramId, false, program.valvoroTvProgramId)
            analyticsManager.trackEvent(event)
        }
    }

    fun setOrientation(orientation: ScreenOrientation) {
        // Sets any orientation directly, bypassing the rules in toggleOrientation and handleBack.
        orientationData.value = orientation
    }

    // Russian title, first description, start and stop times, first rating
    private fun ClientProgram.toCurrentProgramme() = CurrentProgramme(
        title = titles.firstOrNull { it.lang == "ru" }?.title,
        description = descriptions.firstOrNull()?.description.orEmpty(),
        startTime = ZonedDateTimeAdapter.parse(start_dt_iso8601),
        stopTime = ZonedDateTimeAdapter.parse(stop_dt_iso8601),
        rating = ratings.firstOrNull()?.rating
    )

    /**
     * The empty companion object gives the class a Companion that extension functions can target.
     */
    companion object
}
