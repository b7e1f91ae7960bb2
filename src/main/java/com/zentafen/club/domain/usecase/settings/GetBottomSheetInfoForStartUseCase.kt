package com.zentafen.club.domain.usecase.settings

import com.zentafen.club.data.model.BottomSheetInfo
import com.zentafen.club.data.model.ShowingViewType
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.domain.repository.SettingsRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.storage.PreferencesStorage
import nskobfuscated.startscreen.GetStartScreenUseCase

/**
 * Получить данные для фрагмента с информацией для стартовых вкладок.
 *
 * По итогу логики ниже:
 * 1) Если авторизация изменилась, то все очищаем.
 * 2) Если текущая стартовая вкладка не совпадает с переданной, то не возвращаем информацию для диалога.
 * 3) Берём первый диалог и смотрим, существует ли он
 * 4) Диалог EVERY_TIME_SHOW возвращаем всегда, ONLY_FIRST_SHOW — только если его id ещё не сохранён.
 */
class GetBottomSheetInfoForStartUseCase(
    private val settingsRepository: SettingsRepository,
    private val preferencesStorage: PreferencesStorage,
    private val startScreenUseCase: GetStartScreenUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
) : UseCaseUnary<GetBottomSheetInfoForStartUseCase.Params, GetBottomSheetInfoForStartUseCase.Result>() {

    data class Params(val startScreen: StartScreen)

    class Result(val bottomSheetInfo: BottomSheetInfo?)

    override suspend fun execute(params: Params): Result {
        /**
         * Holds the signed-in state that GetInfoBottomSheetsUseCase recorded when the sheets were
         * loaded.
         */
        val wasAuthWhenFuncCalled = settingsRepository.getSettingsLoaded()

        val isAuth = isSignedInUseCase.execute(NoParams)
        /**
         * The sheets were loaded under a different sign-in state, so they are dropped and nothing
         * is shown.
         */
        if (wasAuthWhenFuncCalled != isAuth) {
            settingsRepository.clearBottomSheetInfos()
            return Result(bottomSheetInfo = null)
        }

        val currentStartScreen = startScreenUseCase.execute(NoParams)
        /**
         * The loaded sheets stay in the repository, unlike after a sign-in change.
         */
        if (currentStartScreen != params.startScreen) return Result(bottomSheetInfo = null)

        var bottomSheetInfo: BottomSheetInfo
        /**
         * Ends only on a null (nothing to show) or a showable sheet. Other types and
         * ONLY_FIRST_SHOW sheets already shown are skipped, and the next one is requested.
         */
        while (true) {
            bottomSheetInfo = settingsRepository.getFirstBottomSheetInfo()
                ?: return Result(bottomSheetInfo = null)
            // Re-read on every pass.
            val shownBottomSheetIds = preferencesStorage.getShownBottomSheetIds()
            if (bottomSheetInfo.showingViewType == ShowingViewType.EVERY_TIME_SHOW) {
                break
            } else if (bottomSheetInfo.showingViewType == ShowingViewType.ONLY_FIRST_SHOW &&
                bottomSheetInfo.id !in shownBottomSheetIds
            ) {
                // The id is stored before the sheet is returned, so it counts as shown even if it
                // is never displayed.
                val updatedIds = shownBottomSheetIds.toMutableList()
                updatedIds.add(bottomSheetInfo.id)
                preferencesStorage.setShownBottomSheetIds(updatedIds)
                break
            }
        }
        return Result(bottomSheetInfo = bottomSheetInfo)
    }

}
