/*
 * Finds one telecast in a channel's schedule for a given date and pairs it with the user's
 * signed-in state. The schedule is loaded and searched first, and the sign-in check runs after
 * that. The telecast is null when nothing matches.
 */
package com.zentafen.club.domain.usecase.telecasts

import com.zentafen.club.domain.repository.ChannelRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import java.time.LocalDate
import java.time.LocalDateTime
import nskobfuscated.params.NoParams
import nskobfuscated.auth.IsSignedInUseCase

class GetTelecastByIdUseCase(
    private val channelRepository: ChannelRepository,
    private val isSignedInUseCase: IsSignedInUseCase,
) : UseCaseUnary<GetTelecastByIdUseCase.Params, TelecastAndSignedIn>() {
    override suspend fun execute(params: Params): TelecastAndSignedIn {
        // now is read once, so every schedule item is compared against the same instant.
        val now = LocalDateTime.now()

        val schedule = channelRepository.getSchedule(
            channelId = params.channelId,
            date = params.date
        )
        // A negative telecast id selects the telecast running right now
        val telecastItem = schedule.firstOrNull {
            if (params.telecastId >= 0) {
                it.id == params.telecastId
            } else {
                // Both bounds are strict. A telecast from 10:00 to 11:00 is skipped when now is
                // exactly 10:00 or exactly 11:00.
                it.startTime.isBefore(now) && it.endTime.isAfter(now)
            }
        }

        val isSignedIn = isSignedInUseCase.execute(NoParams)

        return TelecastAndSignedIn(
            telecast = telecastItem,
            isSignedIn = isSignedIn
        )
    }

    data class Params(
        val channelId: Int,
        val date: LocalDate,
        val telecastId: Int
    )
}
