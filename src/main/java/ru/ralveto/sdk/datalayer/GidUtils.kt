/*
 * Stateless helpers for phone strings, random tokens and timestamps.
 */
package ru.ralveto.sdk.datalayer

import android.util.Base64

import java.security.SecureRandom
import java.util.UUID

import kotlin.text.Regex

internal object GidUtils {

    private const val OFFSET_START = 3
    private const val OFFSET_END = 3
    private const val MASK_CHAR = '*'
    private const val RANDOM_STRING_LENGTH = 12
    private val NON_PHONE_SYMBOLS = Regex("[^0-9]")

    /**
     * Masks all but the first three and last three characters, so 79991234567 becomes 799*****567.
     * Strings of six characters or fewer come back unchanged.
     */
    fun maskPhone(phone: String) = with(StringBuilder(phone)) {
        for (i in OFFSET_START until length - OFFSET_END) {
            setCharAt(i, MASK_CHAR)
        }
        this
    }.toString()

    /**
     * Trims first so that leading spaces do not hide the plus. " +7 (999) 123" becomes "+7999123".
     */
    fun clearPhone(rawPhone: String) = rawPhone.trim()
        .run {
            val digits = replace(NON_PHONE_SYMBOLS, "")
            if (startsWith('+')) "+$digits" else digits
        }

    /**
     * Twelve random bytes encode to exactly sixteen URL-safe Base64 characters.
     */
    fun createRandomString() = SecureRandom()
        .run { ByteArray(RANDOM_STRING_LENGTH).apply(::nextBytes) }
        .run { Base64.encodeToString(this, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE) }

    fun generateNonce() = UUID.randomUUID().toString().replace("-", "")

    fun unixTimeStamp() = System.currentTimeMillis() / 1000
}
