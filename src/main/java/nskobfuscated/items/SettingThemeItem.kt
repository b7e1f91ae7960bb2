package nskobfuscated.items

import androidx.annotation.StringRes
import com.zentafen.club.data.model.SettingThemeType

/** A theme in the settings' choice list. */
data class SettingThemeItem(
    val type: SettingThemeType,
    @StringRes val titleResId: Int,
    val isSelected: Boolean,
)
