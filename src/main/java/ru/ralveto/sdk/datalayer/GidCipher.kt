/*
 * Generates a random verifier string and its SHA-256 challenge, both URL-safe base64, and stores
 * the pair in a named preferences file. verifier and challenge return Constants.EMPTY_STRING until
 * encrypt has run, and each encrypt call replaces the stored pair. method only reports a fixed
 * label for the hash algorithm.
 */
package ru.ralveto.sdk.datalayer

import android.content.Context
import android.util.Base64
import androidx.core.content.edit
import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.PrefsFactory
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * Cipher service API
 */
open class GidCipher {


    companion object {
        protected const val PREFERENCES_NAME = "GidCipher"

        protected const val KEY_VERIFIER = "GID_CIPHER.VERIFIER"
        protected const val KEY_CHALLENGE = "GID_CIPHER.CHALLENGE"
        protected const val METHOD = "sha256"
        protected const val SHA_256 = "SHA-256"
        protected const val VERIFIER_SIZE = 32
    }

    protected val context: Context by lazy {
        GidServiceLocator.inject(Context::class.java)
    }
    private val prefsFactory: PrefsFactory by lazy {
        GidServiceLocator.inject(PrefsFactory::class.java)
    }
    private val preferences by lazy { prefsFactory.create(PREFERENCES_NAME) }

    /**
     * Generate and store verifier and code challenge
     */
    fun encrypt() {
        val verifier = createVerifier()
        val challenge = createCodeChallenge(verifier)
        // Both values go into one synchronous commit, so a stored verifier is never paired with a
        // challenge from a different run.
        preferences.edit(commit = true) {
            putString(KEY_VERIFIER, verifier)
            putString(KEY_CHALLENGE, challenge)
        }
    }

    /**
     * Returns method code of the algorithm
     */
    fun method() = METHOD

    /**
     * Returns stored verifier string
     */
    fun verifier(): String {
        return preferences.getString(KEY_VERIFIER, null) ?: Constants.EMPTY_STRING
    }

    /**
     * Returns stored challenge string
     */
    fun challenge(): String {
        return preferences.getString(KEY_CHALLENGE, null) ?: Constants.EMPTY_STRING
    }

    // Random bytes encoded as URL-safe base64
    protected fun createVerifier(): String {
        // 32 random bytes encode to 43 characters once padding is dropped.
        val bytes = ByteArray(VERIFIER_SIZE)
        SecureRandom().nextBytes(bytes)
        return base64URLEncode(bytes)
    }

    protected fun createCodeChallenge(verifier: String): String {
        // The challenge hashes the ASCII bytes of the encoded verifier text, not the raw random
        // bytes. The 32-byte digest again encodes to 43 characters.
        val bytes = verifier.toByteArray(Charsets.US_ASCII)
        val messageDigest = MessageDigest.getInstance(SHA_256)
        messageDigest.update(bytes, 0, bytes.size)
        val digest = messageDigest.digest()
        return base64URLEncode(digest)
    }

    protected fun base64URLEncode(bytes: ByteArray): String {
        // URL_SAFE uses '-' and '_' in place of '+' and '/', NO_PADDING drops trailing '='
        // characters, and NO_WRAP keeps the output on one line.
        val flags = Base64.NO_PADDING.or(Base64.NO_WRAP).or(Base64.URL_SAFE)
        return Base64.encodeToString(bytes, flags)
    }
}
