package nskobfuscated.crypto

import android.util.Base64

/** Encodes the payment shop's key for the payment screens, as the TV app's Crypt does (UTF-8 in Base64). */
class CryptoManager {
    fun encrypt(value: String): String = Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
