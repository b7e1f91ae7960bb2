package com.zentafen.club.domain.repository

import com.zentafen.club.data.model.Channel
import com.zentafen.club.data.model.ChannelLive
import com.zentafen.club.data.model.CurrentProgramme
import com.zentafen.club.data.model.ScheduleEventItem
import com.zentafen.club.data.model.SortDirection
import com.zentafen.club.data.model.ValvoroChannel
import com.zentafen.club.data.remote.model.ApiValvoroChannel
import java.time.LocalDate
import java.time.LocalDateTime
import nskobfuscated.api.ApiService

/** The channels of the channels tab and their schedules; a partner channel without an id is left out. */
class ChannelRepository(
    private val apiService: ApiService,
) {
    suspend fun getChannels(offset: Int, sortField: String?, sortDirection: SortDirection?): List<ValvoroChannel> =
        apiService.getChannels(offset, sortField, sortDirection).result.mapNotNull { it.toChannel() }

    /** The TV channels of the channels tab, the partner channels' tab among them. */
    suspend fun getTvChannels(): List<Channel> = apiService.getTvChannels().result

    /** The channel's programmes of the date; one without an id or times is left out. */
    suspend fun getSchedule(channelId: Int, date: LocalDate): List<ScheduleEventItem> =
        apiService.getSchedule(channelId, date).result.mapNotNull {
            ScheduleEventItem(
                id = it.id ?: return@mapNotNull null,
                channelId = channelId,
                title = it.title,
                description = it.description,
                imageUrl = it.imageUrl,
                startTime = LocalDateTime.parse(it.startTime ?: return@mapNotNull null),
                endTime = LocalDateTime.parse(it.endTime ?: return@mapNotNull null),
            )
        }

    /** A partner channel's programmes. */
    suspend fun getValvoroSchedule(channelId: String): List<CurrentProgramme> =
        apiService.getValvoroSchedule(channelId).result.map { it.toProgramme() }

    /** The channel's live stream and whether the user may watch it (the access check). */
    suspend fun getChannel(channelId: Int): ChannelLive = apiService.getChannelLive(channelId).result

    /** Channels whose trial was watched and not yet reported, for this run of the app. */
    private val viewedTrials = java.util.Collections.synchronizedSet(mutableSetOf<Int>())

    fun markTrialViewed(channelId: Int) {
        viewedTrials.add(channelId)
    }

    fun isTrialViewed(channelId: Int): Boolean = channelId in viewedTrials

    /** Tells the backend the channel's trial is used up. */
    suspend fun updateTrialState(channelId: Int) = apiService.setChannelTrialDone(channelId)

    fun notifyTrialDone(channelId: Int) {
        viewedTrials.remove(channelId)
    }

    /** The channel's stream is the Android client's link; the programme on air comes as sent. */
    private fun ApiValvoroChannel.toChannel(): ValvoroChannel? {
        val android = clients?.firstOrNull { it.clientName?.isAndroid() == true }
        return ValvoroChannel(
            id = channelId ?: return null,
            name = name,
            logoUrl = logo?.url,
            streamConfigUrl = android?.link,
            currentProgramme = currentProgramme?.toProgramme(),
            chatRoomId = null,
            isRequiredAuth = null,
            headerImageUrl = null,
            vlight = android?.vlight,
        )
    }

    private fun ApiValvoroChannel.Programme.toProgramme() = CurrentProgramme(title, description, startTime, stopTime, rating)
}
