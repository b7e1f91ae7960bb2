/*
 * Loads the native library on construction, so every Cipher it creates can call native code.
 */
package ru.ralveto.sdk.cipher.datalayer

import android.content.Context

class CipherFactory(context: Context) {

    init {
        Cipher.initialize(context)
    }

    fun create(): Cipher {
        return Cipher()
    }
}
