package com.zentafen.club.domain.repository

import com.zentafen.club.data.model.CurrentProgramme
import com.zentafen.club.data.model.SortDirection
import com.zentafen.club.data.model.ValvoroChannel
import com.zentafen.club.data.remote.model.ApiValvoroChannel
import nskobfuscated.api.ApiService

/** The partner channels of the channels tab. A channel without an id is left out. */
class ChannelRepository(
    private val apiService: ApiService,
) {
    suspend fun getChannels(offset: Int, sortField: String?, sortDirection: SortDirection?): List<ValvoroChannel> =
        apiService.getChannels(offset, sortField, sortDirection).result.mapNotNull { it.toChannel() }

    /** The channel's stream is the Android client's link; the programme on air comes as sent. */
    private fun ApiValvoroChannel.toChannel(): ValvoroChannel? {
        val android = clients?.firstOrNull { it.clientName?.isAndroid() == true }
        return ValvoroChannel(
            id = channelId ?: return null,
            name = name,
            logoUrl = logo?.url,
            streamConfigUrl = android?.link,
            currentProgramme = currentProgramme?.let {
                CurrentProgramme(it.title, it.description, it.startTime, it.stopTime, it.rating)
            },
            chatRoomId = null,
            isRequiredAuth = null,
            headerImageUrl = null,
            vlight = android?.vlight,
        )
    }
}
