/*
 * Reads the start tab the user chose from the settings repository; execute does the read, and load
 * and getStartScreen are two more names that call it.
 */
package nskobfuscated.startscreen

import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.domain.repository.SettingsRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams

/** The tab the user chose to start on. */
class GetStartScreenUseCase(
    private val settingsRepository: SettingsRepository,
) : UseCaseUnary<NoParams, StartScreen>() {
    /**
     * Each call asks the settings repository again, with nothing cached here.
     */
    override suspend fun execute(params: NoParams): StartScreen = settingsRepository.getStartScreen()

    /**
     * This does the same read as execute and getStartScreen.
     */
    suspend fun load(params: NoParams): StartScreen = execute(params)

    suspend fun getStartScreen(params: NoParams): StartScreen = execute(params)
}
