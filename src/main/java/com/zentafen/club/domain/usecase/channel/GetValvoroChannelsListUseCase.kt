/*
 * Loads channels from the repository with optional sort settings and keeps the last successful
 * list. When a later load throws, it returns that list instead of failing.
 */
package com.zentafen.club.domain.usecase.channel

import com.zentafen.club.data.model.SortDirection
import com.zentafen.club.data.model.ValvoroChannel
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.domain.repository.ChannelRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.managers.analytics.AnalyticsManager

class GetValvoroChannelsListUseCase(
    private val channelRepository: ChannelRepository, private val analyticsManager: AnalyticsManager
) : UseCaseUnary<GetValvoroChannelsListUseCase.Params, List<ValvoroChannel>>() {

    /**
     * Last successful result, kept per use-case instance; it stays null until the first load
     * succeeds.
     */
    private var cachedChannels: List<ValvoroChannel>? = null

    override suspend fun execute(params: Params): List<ValvoroChannel> {
        return try {
            val list = channelRepository.getChannels(0, params.sortField, params.sortDirection)
            cachedChannels = list
            list
        } catch (e: Exception) {
            // Cancellation is rethrown first, so a cancelled coroutine never receives cached data.
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            // Fall back to the last loaded list when one is available
            if (cachedChannels?.isNotEmpty() == true) {
                timber.log.Timber.d(e)
                // The error is logged and tracked only on the fallback path; rethrown errors are
                // left for the caller to handle.
                analyticsManager.trackEvent(ErrorEvent(e.message))
                cachedChannels.orEmpty()
            } else {
                // Reached when nothing was cached or the last list was empty, since an empty list
                // does not count as a fallback.
                throw e
            }
        }
    }

    fun executeAsync(sortDirection: SortDirection? = null, sortField: String? = null) =
        executeFlow(Params(sortDirection, sortField))

    class Params(val sortDirection: SortDirection? = null, val sortField: String? = null)
}
