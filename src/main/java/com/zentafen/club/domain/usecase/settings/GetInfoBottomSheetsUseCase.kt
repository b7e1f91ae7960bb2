/*
 * Prepares the state that GetBottomSheetInfoForStartUseCase reads, so it has to run first. That
 * use case compares the stored sign-in flag with the current one and clears the sheets when they
 * differ.
 */
package com.zentafen.club.domain.usecase.settings

import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.domain.repository.SettingsRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.startscreen.GetStartScreenUseCase

/**
 * Загружаем в settingsRepository нотификации для стартового экрана
 * и запоминаем, была ли при этом авторизация.
 */
class GetInfoBottomSheetsUseCase(
    private val settingsRepository: SettingsRepository,
    private val startScreenUseCase: GetStartScreenUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
) : UseCaseUnary<GetInfoBottomSheetsUseCase.Params, Unit>() {

    class Params(val startScreen: StartScreen)

    override suspend fun execute(params: Params) {
        val currentStartScreen = startScreenUseCase.execute(NoParams)
        /**
         * If the screen does not match, both the sheets and the stored flag stay as they were.
         */
        if (currentStartScreen != params.startScreen) return

        /**
         * The return value is discarded, so the call matters only for its effect on the
         * repository.
         */
        settingsRepository.getBottomSheetInfo()
        settingsRepository.setSettingsLoaded(isSignedInUseCase.execute(NoParams))
    }
}
