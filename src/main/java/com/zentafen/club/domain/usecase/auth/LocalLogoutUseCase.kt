package com.zentafen.club.domain.usecase.auth

import com.zentafen.club.data.db.DatabaseStorage
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams
import nskobfuscated.storage.PreferencesStorage

/**
 * Performs *local* logout operations: clears the database and the preferences storage.
 *
 * @param preferencesStorage storage whose stored preferences are cleared
 * @param databaseStorage database storage to clear all tables
 */
class LocalLogoutUseCase(
    private val preferencesStorage: PreferencesStorage,
    private val databaseStorage: DatabaseStorage
) : UseCaseUnary<NoParams, Unit>() {

    /**
     * Clears all tables from database, then clears the preferences.
     * This ensures all user-specific data is removed on logout
     */
    override suspend fun execute(params: NoParams) {
        // Database is cleared before preferences; if clearing the tables throws, the preferences
        // are left untouched and nothing after runs.
        databaseStorage.clearAllTables()
        preferencesStorage.clear()
    }
}
