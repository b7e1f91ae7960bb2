/*
 * Passes a salt and any number of string arguments to a native routine, which only works after
 * initialize has loaded its library.
 */
package ru.ralveto.sdk.cipher.datalayer

import android.content.Context

class Cipher {

    companion object {
        fun initialize(context: Context) {
            // Must run before any calculateFull call, or the native method cannot be linked.
            System.loadLibrary("native-lib")
        }
    }

    fun execute(salt: String, vararg params: String): String {
        return calculateFull(salt, params)
    }

    external fun calculateFull(salt: String, params: Array<out String>): String
}
