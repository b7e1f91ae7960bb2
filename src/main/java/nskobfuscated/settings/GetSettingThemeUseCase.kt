/*
 * Returns the theme type saved in SettingsRepository, as a unary use case that takes no
 * parameters; whatever the repository returns is passed through unchanged.
 */
package nskobfuscated.settings

import com.zentafen.club.data.model.SettingThemeType
import com.zentafen.club.domain.repository.SettingsRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams

/** The theme the user chose. */
class GetSettingThemeUseCase(
    private val settingsRepository: SettingsRepository,
) : UseCaseUnary<NoParams, SettingThemeType>() {
    override suspend fun execute(params: NoParams): SettingThemeType = settingsRepository.getThemeType()
}
