/*
 * Builds the payment settings from the stored shop ID, the stored client application key encrypted
 * by the crypto manager, and the current user's formatted ID.
 */
package com.zentafen.club.domain.usecase

import com.zentafen.club.data.model.PaymentSettingsData
import com.zentafen.club.domain.repository.UserRepository
import nskobfuscated.params.NoParams
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.storage.PreferencesStorage
import nskobfuscated.crypto.CryptoManager

class GetPaymentSettingsDataUseCase(
    private val preferencesStorage: PreferencesStorage,
    private val userRepository: UserRepository,
    private val cryptoManager: CryptoManager,
) : UseCaseUnary<NoParams, PaymentSettingsData>() {

    override suspend fun execute(params: NoParams): PaymentSettingsData {
        // Each field comes from its own getSettings call, and a missing settings object or field
        // throws IllegalStateException with the given message before anything is encrypted.
        val clientApplicationKey = checkNotNull(preferencesStorage.getSettings()?.clientApplicationKey) {
            "haven't clientApplicationKey"
        }
        val shopId = checkNotNull(preferencesStorage.getSettings()?.shopId) {
            "haven't shopId"
        }
        val encryptedKey = cryptoManager.encrypt(clientApplicationKey)
        // With no user, the safe call yields null and toString turns it into the text "null", so
        // userID is never null.
        val userID = userRepository.getUser()
            ?.formatId()
            .toString()
        return PaymentSettingsData(
            shopId,
            encryptedKey,
            userID,
        )
    }
}
