/*
 * Encrypts strings with AES-CBC, using a key from the injected SecretKeyProvider and a fresh
 * random IV on each call. It also hashes tracking state into session ids.
 */
package ru.ralveto.sdk.datalayer

import android.util.Base64
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import nskobfuscated.providers.SecretKeyProvider
import ru.ralveto.sdk.DiContainer

object CryptoUtils {

    private val keyProvider by DiContainer.inject<SecretKeyProvider>()

    /**
     * 16 bytes, the AES block size that CBC requires for its IV.
     */
    private fun generateIv(): ByteArray {
        val random = SecureRandom()
        val iv = ByteArray(16)
        random.nextBytes(iv)
        return iv
    }

    private fun createCipher(): Cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")

    /**
     * The key string's UTF-8 bytes become the raw AES key, so they must total 16, 24 or 32 bytes
     * or cipher.init throws.
     */
    private fun createSecretKey(): SecretKey {
        val key = keyProvider.getKey()
        val keyBytes = key.toByteArray(Charset.forName("UTF-8"))
        return SecretKeySpec(keyBytes, "AES")
    }

    fun encrypt(value: String): String {
        val cipher = createCipher()
        val secretKey = createSecretKey()
        val iv = generateIv()
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(iv))
        val encrypted = cipher.doFinal(value.toByteArray(Charsets.UTF_8))

        // Concatenate IV and encrypted data
        val combined = ByteArray(iv.size + encrypted.size)
        System.arraycopy(iv, 0, combined, 0, iv.size)
        System.arraycopy(encrypted, 0, combined, iv.size, encrypted.size)

        // The output is Base64 of the IV followed by the ciphertext, and the DEFAULT flag inserts
        // line breaks; a decoder must split off the first 16 bytes.
        return Base64.encodeToString(combined, Base64.DEFAULT)
    }

    fun generateSessionId(state: String?): String? {
        if (state == null) return null

        val digest = MessageDigest.getInstance("SHA-256")
        val hashBytes = digest.digest(state.toByteArray(Charsets.UTF_8))
        // Lowercase hex with two digits per byte, so 64 characters.
        return hashBytes.joinToString("") { byte -> "%02x".format(byte) }
    }
}
