/*
 * Decides whether a broadcast can be played by first asking CheckPpvTrialViewedUseCase about the
 * media, then fetching accessibility from the repository, and setting the returned demo time to
 * zero when that trial was already viewed.
 */
package com.zentafen.club.domain.usecase.broadcasts

import com.zentafen.club.data.model.CheckedBroadcast
import com.zentafen.club.data.model.DemoSeconds
import com.zentafen.club.domain.repository.BroadcastsRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

/**
 * Проверка доступности видео для воспроизведения
 */
class CheckBroadcastAccessibilityUseCase(
    private val broadcastsRepository: BroadcastsRepository,
    private val checkPpvTrialViewedUseCase: CheckPpvTrialViewedUseCase
) : UseCaseUnary<CheckBroadcastAccessibilityUseCase.Params, CheckedBroadcast>() {

    class Params(val mediaId : Int)

    override suspend fun execute(params: Params): CheckedBroadcast {
        val ppvTrialViewed = checkPpvTrialViewedUseCase.execute(CheckPpvTrialViewedUseCase.Params(params.mediaId))
        val broadcastData = broadcastsRepository.checkBroadcastAccessibility(params.mediaId)
        /**
         * Overwrites the demo on the object the repository returned: a 30-second demo stays 30
         * while the trial is unviewed and becomes 0 once it has been viewed.
         */
        broadcastData.demo = DemoSeconds(if (ppvTrialViewed) 0 else broadcastData.demo.seconds)
        return broadcastData
    }
}
