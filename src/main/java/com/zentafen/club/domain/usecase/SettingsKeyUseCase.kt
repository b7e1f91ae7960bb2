/*
 * Refreshes the stored settings key from the remote repository and keeps the existing local copy
 * when the refresh fails.
 */
package com.zentafen.club.domain.usecase

import com.zentafen.club.domain.repository.SettingsRepository
import nskobfuscated.params.NoParams
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.storage.PreferencesStorage

class SettingsKeyUseCase(
    private val settingsRepository: SettingsRepository,
    private val preferencesStorage: PreferencesStorage,
) : UseCaseUnary<NoParams, Unit>() {

    override suspend fun execute(params: NoParams) {
        // This is read before the remote call, so the catch can tell whether a fallback exists.
        val localSettings = preferencesStorage.getSettings()

        try {
            val remoteSettings = settingsRepository.getSettingsKey()

            // A blank shopId or clientApplicationKey throws IllegalArgumentException, which is
            // caught below, so blank remote values never overwrite stored settings.
            require(remoteSettings.shopId.isNotBlank()) {
                "SettingsKeyUseCase: shopId is blank"
            }

            require(remoteSettings.clientApplicationKey.isNotBlank()) {
                "SettingsKeyUseCase: clientApplicationKey is blank"
            }

            preferencesStorage.setSettings(remoteSettings)
        } catch (e: Exception) {
            // Fall back to stored settings; fail only when none exist
            if (localSettings == null) throw e
        }
    }
}
