/*
 * Returns the settings as is; null throws IllegalStateException.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.Settings

class SettingsKeyMapper {
    fun toSettings(settings: Settings?): Settings = checkNotNull(settings) { "no settings" }
}
