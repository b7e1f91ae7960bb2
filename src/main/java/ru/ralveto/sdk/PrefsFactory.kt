/*
 * Builds SharedPreferences with encrypted keys and values, taking the Context lazily from
 * GidServiceLocator, which must already hold one when create first runs.
 */
package ru.ralveto.sdk

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * Фабрика для создания зашифрованных хранилищ значений ([EncryptedSharedPreferences]).
 */
internal class PrefsFactory {

    private val context: Context by GidServiceLocator.inject<Context>()


    fun create(prefsName: String): SharedPreferences {
        // Every call uses the same default alias, so all stores made here share one master key.
        val key = MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        return EncryptedSharedPreferences.create(
            context,
            prefsName,
            key,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }
}
