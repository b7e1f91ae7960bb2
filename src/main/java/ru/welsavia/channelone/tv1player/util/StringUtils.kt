/*
 * Collects stateless string helpers for the player: an error title, mapping a video type to a file
 * extension, filling URL placeholders through an optional resolver, hex MD5 and SHA-256 digests,
 * Base64 conversion, and parsing a pipe-separated socio-demographic record. Base64 and
 * record-parsing failures are logged as warnings and give an empty string or a default object
 * rather than an exception.
 */
package ru.welsavia.channelone.tv1player.util

import android.util.Base64
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Date
import ru.welsavia.channelone.tv1player.api.model.SocioDemographic
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.VideoType
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver

object StringUtils {

    const val TAG = "STRING_UTILS"

    fun createErrorTitle(errorId: ErrorId): String {
        return "Не удалось воспроизвести видео прямого вещания ${errorId.errorId}"
    }

    /**
     * Both MPD variants share the .mpd extension, and a null type or any other value yields null.
     */
    fun convertVideoTypeToExtension(type: VideoType?): String? {
        return when (type) {
            VideoType.HLS -> ".m3u8"
            VideoType.MPDP -> ".mpd"
            VideoType.MPD -> ".mpd"
            else -> null
        }
    }

    /**
     * The input URL comes back unchanged when the resolver is null or the call chain yields null.
     */
    fun replaceMustachesInUrl(url: String, apiMustacheResolver: ApiMustacheResolver?): String {
        return apiMustacheResolver?.createValidUrl(url) ?: url
    }

    @Throws(NoSuchAlgorithmException::class)
    fun String.md5(): String {
        val md = MessageDigest.getInstance("MD5")
        // Signum 1 makes the digest a non-negative number, and toString(16) drops leading zero
        // digits, so padding restores the full 32 hex characters.
        val bigInt = BigInteger(1, md.digest(toByteArray()))
        return bigInt.toString(16).padStart(32, '0')
    }

    fun sha256(string: String): String {
        val bytes = string.toByteArray()
        val messageDigest = MessageDigest.getInstance("SHA-256")
        val digest = messageDigest.digest(bytes)
        // This uses the same hex conversion as md5, padded to 64 characters for the 32-byte
        // digest.
        val bigInt = BigInteger(1, digest)
        return bigInt.toString(16).padStart(64, '0')
    }

    /**
     * Malformed input that Base64.decode rejects is logged and turns into an empty string.
     */
    fun String.base64Decode(): String {
        return try {
            val decodedValue: ByteArray = Base64.decode(this, Base64.DEFAULT)
            String(decodedValue)
        } catch (e: Exception) {
            Loggi.w(TAG, "Error during Base64 decoding")
            ""
        }
    }

    fun base64Encode(string: String): String {
        return try {
            val encodedValue: ByteArray = string.toByteArray()
            // With Base64.DEFAULT the output is wrapped with line breaks, including a trailing
            // newline.
            String(Base64.encode(encodedValue, Base64.DEFAULT))
        } catch (e: Exception) {
            Loggi.w(TAG, "Error during Base64 encoding")
            ""
        }
    }

    /**
     * At least three fields are needed. For example, "true||x/y" gives recheck true, the current
     * UTC time as expiry and properties [x, y]. Any first field other than a case-insensitive
     * "true" is false. Fewer than three fields throw inside the try, which gives the default
     * object.
     */
    fun toSocioDemographics(string: String): SocioDemographic {
        return try {
            val strArray = string.split("|")
            val adult = strArray[0].toBoolean()
            // An empty time is replaced by the current time formatted in UTC, matching the
            // literal Z at the end of the pattern.
            val time = strArray[1].ifEmpty { TimeUtils.dateToStringNotNullable(Date(), TimeUtils.UTC_DATE_TIME_WITHOUT_MS_PATTERN, true) }
            val kids = strArray[2].takeIf { it.isNotEmpty() }?.split("/") ?: listOf()
            SocioDemographic(
                recheckOnChannelChange = adult,
                expiryDate = time,
                rawSocdemProperties = kids
            )
        } catch (e: Exception) {
            Loggi.w(TAG, "current string is not have socdem format: ${e.message}")
            SocioDemographic.getDefaultSocioDemographic()
        }
    }

}
