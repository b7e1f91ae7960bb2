/*
 * Hands the given string unchanged to the repository to record a push open.
 */
package com.zentafen.club.domain.usecase.altcraft

import com.zentafen.club.domain.repository.AltcraftPushRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

/**
 * Thin delegate to the repository; no validation.
 */
class AcknowledgeAltcraftPushUseCase(
    private val altcraftPushRepository: AltcraftPushRepository,
) : UseCaseUnary<String, Unit>() {

    override suspend fun execute(params: String) {
        altcraftPushRepository.trackPushOpen(params)
    }
}
