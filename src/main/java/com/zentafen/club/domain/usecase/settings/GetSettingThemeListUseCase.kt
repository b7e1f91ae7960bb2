/*
 * Builds the theme picker rows for system, light and dark in this fixed order. Each row carries
 * its title string and a flag showing whether it is the stored theme.
 */
package com.zentafen.club.domain.usecase.settings

import com.zentafen.club.R
import com.zentafen.club.data.model.SettingThemeType
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams
import nskobfuscated.settings.GetSettingThemeUseCase
import nskobfuscated.items.SettingThemeItem

class GetSettingThemeListUseCase(
    private val getSettingThemeUseCase: GetSettingThemeUseCase,
) : UseCaseUnary<NoParams, List<SettingThemeItem>>() {

    override suspend fun execute(params: NoParams): List<SettingThemeItem> {
        // The theme is read once, so all three flags are compared against the same value. At most
        // one row is selected, and none is selected if the stored type matches none of the three.
        val currentSettingThemeType = getSettingThemeUseCase.execute(NoParams)
        return listOf(
            SettingThemeItem(
                type = SettingThemeType.SYSTEM,
                titleResId = R.string.settings_theme_system,
                isSelected = currentSettingThemeType == SettingThemeType.SYSTEM,
            ),
            SettingThemeItem(
                type = SettingThemeType.LIGHT,
                titleResId = R.string.settings_theme_light,
                isSelected = currentSettingThemeType == SettingThemeType.LIGHT,
            ),
            SettingThemeItem(
                type = SettingThemeType.DARK,
                titleResId = R.string.settings_theme_dark,
                isSelected = currentSettingThemeType == SettingThemeType.DARK,
            ),
        )
    }

}
