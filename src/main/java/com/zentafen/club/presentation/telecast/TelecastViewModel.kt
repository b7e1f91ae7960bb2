/*
 * Holds the three LiveData streams that the telecast screen observes in turn, and turns the
 * screen's requests into use-case calls and navigation. checkTrialViewed and markTrialDone publish
 * through launchLoadData. loadTelecast does the same with a lookup by channel, telecast id and
 * broadcast date, or publishes a success at once when a telecast is already at hand. The two open
 * functions build destinations and pass them to navigate. openValvoroPlayer first assembles a
 * ValvoroChannel from the telecast.
 */
package com.zentafen.club.presentation.telecast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.CurrentProgramme
import com.zentafen.club.data.model.ScheduleEventItem
import com.zentafen.club.data.model.ValvoroChannel
import com.zentafen.club.domain.usecase.telecasts.ChannelTrialDoneUseCase
import com.zentafen.club.domain.usecase.telecasts.GetTelecastByIdUseCase
import com.zentafen.club.domain.usecase.telecasts.TelecastAndSignedIn
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.launch
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.destinations.TelecastDestinations
import nskobfuscated.params.NoParams
import nskobfuscated.state.Resource
import nskobfuscated.trial.CheckNeedSendTrialViewedUseCase

class TelecastViewModel(
    private val getTelecastByIdUseCase: GetTelecastByIdUseCase,
    private val checkNeedSendTrialViewedUseCase: CheckNeedSendTrialViewedUseCase,
    private val channelTrialDoneUseCase: ChannelTrialDoneUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val destinations: TelecastDestinations,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    /**
     * The fragment treats a true value here as the signal to call markTrialDone before loading the
     * telecast.
     */
    private val trialViewedMutable = MutableLiveData<Resource<Boolean>>()
    val trialViewedLiveData: LiveData<Resource<Boolean>> = trialViewedMutable

    private val trialDoneMutable = MutableLiveData<Resource<Unit>>()
    val trialDoneLiveData: LiveData<Resource<Unit>> = trialDoneMutable

    private val telecastMutable = MutableLiveData<Resource<TelecastAndSignedIn>>()
    val telecastLiveData: LiveData<Resource<TelecastAndSignedIn>> = telecastMutable

    // Hours before 6 AM still belong to the previous broadcast day
    private fun getBroadcastDate(): LocalDate {
        val now = LocalDateTime.now()
        // Uses the device clock and zone: at 05:59 the result is the previous day's date, and at
        // 06:00 it is the current day's.
        val dateTime = if (now.hour < 6) now.minusDays(1) else now
        return dateTime.toLocalDate()
    }

    fun checkTrialViewed(channelId: Int) {
        launchLoadData(
            trialViewedMutable,
            checkNeedSendTrialViewedUseCase.executeFlow(CheckNeedSendTrialViewedUseCase.Params(channelId))
        )
    }

    fun loadTelecast(channelId: Int, telecastId: Int, telecast: ScheduleEventItem?) {
        if (telecast == null) {
            // The lookup is keyed by the current broadcast date together with the ids, not by any
            // date taken from the telecast.
            launchLoadData(
                telecastMutable,
                getTelecastByIdUseCase.executeFlow(
                    GetTelecastByIdUseCase.Params(
                        channelId = channelId,
                        date = getBroadcastDate(),
                        telecastId = telecastId,
                    )
                )
            )
        } else {
            // The telecast is already known, only the sign-in state has to be fetched
            viewModelScope.launch {
                // No Loading state is emitted on this path, so observers go straight to success.
                // setValue is allowed because viewModelScope runs on the main thread.
                telecastMutable.setValue(
                    Resource.success(
                        TelecastAndSignedIn(
                            telecast,
                            isSignedInUseCase.execute(NoParams)
                        )
                    )
                )
            }
        }
    }

    /**
     * Passes every argument unchanged to destinations.telecastPlayer. The fragment uses this route
     * when the telecast, its channel or the channel's TV icon is missing.
     */
    fun openTelecastPlayer(
        telecastAndSignedIn: TelecastAndSignedIn,
        channelId: Int,
        telecastId: Int,
        playerId: String?,
        openChat: Boolean,
        isPastTelecast: Boolean,
    ) = navigate(
        destinations.telecastPlayer(
            telecastAndSignedIn,
            channelId,
            telecastId,
            playerId,
            openChat,
            isPastTelecast,
        )
    )

    fun openValvoroPlayer(
        channelId: Int,
        telecast: ScheduleEventItem,
        openChat: Boolean,
    ) {
        // The channel is nullable at type level, so each field taken from it below is read with ?.
        // and becomes null if the channel is absent.
        val channel = telecast.channel
        // Builds a channel for the Valvoro player from the telecast alone; its stream
        // configuration is left for the partner player's screen to load.
        val channelItem = ValvoroChannel(
            id = channelId,
            name = channel?.title,
            logoUrl = channel?.iconUrl,
            streamConfigUrl = null,
            currentProgramme = CurrentProgramme(
                title = telecast.title,
                description = telecast.description,
                startTime = telecast.startTime.atZone(ZoneId.systemDefault()),
                stopTime = telecast.endTime.atZone(ZoneId.systemDefault()),
                rating = telecast.ageRestriction,
            ),
            chatRoomId = channel?.chatId,
            isRequiredAuth = channel?.isRequiredAuth,
            headerImageUrl = telecast.imageUrl,
            vlight = null,
        )
        navigate(destinations.valvoroPlayer(
            telecastChannel = channelItem,
            openChat = openChat
        ))
    }

    /**
     * The result is reported through trialDoneMutable. The fragment moves on to loadTelecast on
     * Empty or PaymentResultTypes.
     */
    fun markTrialDone(channelId: Int) {
        launchLoadData(
            trialDoneMutable,
            channelTrialDoneUseCase.executeFlow(ChannelTrialDoneUseCase.Params(channelId))
        )
    }
}
