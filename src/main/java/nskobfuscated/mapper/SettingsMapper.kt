package nskobfuscated.mapper

import com.zentafen.club.data.model.SettingsCategory

/** A category of interests from the backend; one without interests is left out. */
class SettingsMapper {
    fun toCategory(category: SettingsCategory): SettingsCategory? = category.takeIf { it.settings.isNotEmpty() }
}
