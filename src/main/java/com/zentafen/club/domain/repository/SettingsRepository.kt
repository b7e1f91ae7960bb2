/*
 * Keeps app settings in two places: the theme and the start screen are stored as enum names
 * through PreferencesStorage, while the bottom-sheet list and the settings-loaded flag live only
 * in memory on this instance. The bottom-sheet list is fetched from ApiService once, mapped by
 * BottomSheetMapper, and then read through getFirstBottomSheetInfo. The settings key is fetched
 * and mapped again on every call, with no caching.
 */
package com.zentafen.club.domain.repository

import com.zentafen.club.data.model.BottomSheetInfo
import com.zentafen.club.data.model.SettingThemeType
import com.zentafen.club.data.model.Settings
import com.zentafen.club.data.model.StartScreen
import nskobfuscated.mapper.BottomSheetMapper
import nskobfuscated.mapper.SettingsKeyMapper
import nskobfuscated.storage.PreferencesStorage
import nskobfuscated.api.ApiService

class SettingsRepository(
    private val preferencesStorage: PreferencesStorage,
    private val apiService: ApiService,
    private val bottomSheetMapper: BottomSheetMapper,
    private val settingsKeyMapper: SettingsKeyMapper
) {
    /**
     * Null means the list was never loaded; any non-null list, even an empty one, stops
     * getBottomSheetInfo from fetching again.
     */
    private var cachedBottomSheetInfos: MutableList<BottomSheetInfo>? = null
    private var settingsLoaded: Boolean = false

    /**
     * Empties the list but leaves it non-null, so a later getBottomSheetInfo call still returns
     * without fetching.
     */
    fun clearBottomSheetInfos() {
        cachedBottomSheetInfos?.clear()
    }

    fun getFirstBottomSheetInfo() = cachedBottomSheetInfos?.firstOrNull()

    // Loads the list only once; the cache is set before the request is made.
    suspend fun getBottomSheetInfo() {
        var cached = cachedBottomSheetInfos
        if (cached !== null) return
        cached = mutableListOf<BottomSheetInfo>()
        cachedBottomSheetInfos = cached
        val items = apiService.getBottomSheets().items
        val mappedItems = items.map { bottomSheetMapper.toBottomSheetInfo(it) }
        // If the request or the mapping throws, the empty list stays cached and later calls skip
        // the fetch.
        cached.addAll(mappedItems)
    }

    fun getSettingsLoaded() = settingsLoaded

    /**
     * The stored name must match a constant exactly or valueOf throws IllegalArgumentException;
     * with no stored name the result is SYSTEM.
     */
    fun getThemeType(): SettingThemeType {
        val name = preferencesStorage.getThemeName()
        return name?.let { SettingThemeType.valueOf(it) }
            ?: SettingThemeType.SYSTEM
    }

    suspend fun getSettingsKey(): Settings {
        val settingsResult = apiService.getSettings().result
        return settingsKeyMapper.toSettings(settingsResult)
    }

    /**
     * Uses the same lookup rule as getThemeType, falling back to CHANNELS.
     */
    fun getStartScreen(): StartScreen {
        val name = preferencesStorage.getStartScreenName()
        return name?.let { StartScreen.valueOf(it) }
            ?: StartScreen.CHANNELS
    }

    fun setSettingsLoaded(loaded: Boolean) {
        settingsLoaded = loaded
    }

    fun setThemeType(settingTheme: SettingThemeType) {
        preferencesStorage.saveThemeName(settingTheme.name)
    }

    fun setStartScreen(startScreen: StartScreen) {
        preferencesStorage.saveStartScreenName(startScreen.name)
    }
}
