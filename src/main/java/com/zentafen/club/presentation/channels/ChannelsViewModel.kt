package com.zentafen.club.presentation.channels

import android.app.Activity
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDeepLinkRequest
import com.zentafen.club.R
import com.zentafen.club.data.model.BottomSheetInfo
import com.zentafen.club.data.model.Channel
import com.zentafen.club.data.model.ScheduleEventItem
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.ValvoroChannel
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.domain.repository.ChannelRepository
import com.zentafen.club.domain.usecase.settings.GetBottomSheetInfoForStartUseCase
import com.zentafen.club.domain.usecase.user.GetStoredUserUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination
import java.time.LocalDate
import kotlinx.coroutines.launch
import nskobfuscated.params.NoParams
import nskobfuscated.reminders.TelecastReminder
import nskobfuscated.state.Resource

/**
 * The channels tab: the channels (one tab each, the partner channels' tab among them), the date of
 * the schedules, the user's avatar, telecast reminders and the tab's info sheet. Shared with the
 * tab's pages, which read the selected date and report the telecast or channel chosen.
 */
class ChannelsViewModel(
    private val channelRepository: ChannelRepository,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val getBottomSheetInfoUseCase: GetBottomSheetInfoForStartUseCase,
    private val telecastReminder: TelecastReminder,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    val channels = MutableLiveData<Resource<List<Channel>>>()
    val avatar = MutableLiveData<Resource<User?>>()
    val calendarVisible = MutableLiveData(true)
    val reminders = ReminderResults()
    val bottomSheetInfo = MutableLiveData<BottomSheetInfo>()
    val selectedDate = MutableLiveData<LocalDate>()
    /** Telecasts whose reminder changed, for the schedule pages to redraw. */
    val scheduleUpdates = MutableLiveData<Resource<List<ScheduleEventItem>>>()

    var selectedChannelId = -1
        private set

    fun getAnalyticsSource(): String = "${AppScreen.CHANNEL.screenName}_$selectedChannelId"

    fun loadChannels() = launchLoadData(channels, loadData { channelRepository.getTvChannels() })

    /** Reminders toggled elsewhere (a telecast screen) reach the pages through [scheduleUpdates]. */
    fun subscribeToUpdates() {
        viewModelScope.launch {
            telecastReminder.changes.collect { scheduleUpdates.value = Resource.success(listOf(it)) }
        }
    }

    /** Drops the last reminder result, so a new view does not show its message again. */
    fun clearReminderResult() {
        reminders.cleared = true
    }

    fun loadAvatar() = launchLoadData(avatar, loadData { getStoredUserUseCase.execute(NoParams).user })

    fun retry() = loadChannels()

    fun setInitialChannel(channelId: Int) {
        if (selectedChannelId < 0) selectedChannelId = channelId
    }

    fun selectDate(date: LocalDate) {
        selectedDate.value = date
    }

    fun onTabSelected(position: Int) {
        val channel = channels.value?.data?.getOrNull(position) ?: return
        selectedChannelId = channel.id
        // The partner channels have no schedule by date
        calendarVisible.value = !channel.isValvoro
    }

    fun onProfileClick() = navigate(NavDestination.Navigate(R.id.profileFragment))

    /** The notifications screen is not in this app's graph: the button leads nowhere yet. */
    @Suppress("UNUSED_PARAMETER")
    fun onNotificationsClick(screenName: String) = Unit

    /** The store's review flow is an outside service this build does not have. */
    @Suppress("UNUSED_PARAMETER")
    fun showAppReview(activity: Activity) = Unit

    fun onAuthSuccess() {
        loadAvatar()
        loadChannels()
    }

    fun onBottomSheetLink(link: String) =
        navigate(NavDestination.GeneralDeeplink(NavDeepLinkRequest.Builder.fromUri(android.net.Uri.parse(link)).build()))

    /** No sheet is on screen: the tab's next info sheet, if there is one, is shown. */
    fun onBottomSheetDismissed() {
        viewModelScope.launch {
            runCatching {
                getBottomSheetInfoUseCase.execute(GetBottomSheetInfoForStartUseCase.Params(StartScreen.CHANNELS))
            }.getOrNull()?.bottomSheetInfo?.let { bottomSheetInfo.value = it }
        }
    }

    fun onScheduleItemSelected(item: ScheduleEventItem) = navigate(
        NavDestination.Navigate(
            R.id.telecastFragment,
            bundleOf("channelId" to item.channelId, "telecastId" to item.id, "telecast" to item)
        )
    )

    fun onScheduleItemAction(item: ScheduleEventItem, channelId: Int) {
        reminders.setValue(telecastReminder.toggle(channelId, item))
    }

    fun onValvoroChannelSelected(channel: ValvoroChannel) = navigate(
        NavDestination.Navigate(R.id.valvoroTelecastFragment, bundleOf("id" to channel.id, "channel" to channel))
    )

    /** The last reminder result, given to observers until it is cleared. */
    class ReminderResults : MutableLiveData<TelecastReminder.Result>() {
        var cleared = false

        override fun setValue(value: TelecastReminder.Result) {
            cleared = false
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in TelecastReminder.Result>) =
            super.observe(owner) { if (!cleared) observer.onChanged(it) }
    }
}
