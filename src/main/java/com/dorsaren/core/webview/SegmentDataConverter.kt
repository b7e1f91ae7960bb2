/*
 * Converts segment data between text and bytes using Base64 or ISO-8859-1, chosen by Type. A
 * String becomes a ByteArray, and a BufferedSource is read to its end into a String. Both
 * directions go through getConverter, which throws IllegalArgumentException for UNKNOWN. Each
 * converter is created lazily on first use and then reused.
 */
package com.dorsaren.core.webview

import okio.Buffer
import okio.BufferedSource
import okio.ByteString.Companion.decodeBase64
import java.io.IOException

internal class SegmentDataConverter {

    private val base64Converter: Base64Converter by lazy { Base64Converter() }
    private val iso88591Converter: Iso88591Converter by lazy { Iso88591Converter() }

    fun convert(
        type: Type,
        data: String
    ): ByteArray = getConverter(type).convert(data)

    @Throws(IOException::class)
    fun convert(
        type: Type,
        data: BufferedSource
    ): String = getConverter(type).convert(data)

    private fun getConverter(type: Type): DataConverter {
        return when (type) {
            Type.BASE64 -> base64Converter
            Type.ISO_8859_1 -> iso88591Converter
            else -> throw IllegalArgumentException("Unknown type of converter")
        }
    }

    enum class Type(val encoding: String) {
        BASE64("base64"),
        ISO_8859_1("iso-8859-1"),
        UNKNOWN("")
    }

    internal interface DataConverter {
        fun convert(data: String): ByteArray

        @Throws(IOException::class)
        fun convert(data: BufferedSource): String
    }

    private class Base64Converter : DataConverter {

        override fun convert(data: String): ByteArray {
            // For invalid Base64, decodeBase64 returns null, and checkNotNull turns that into an
            // IllegalStateException.
            return Buffer().use { buffer ->
                val base64 = checkNotNull(data.decodeBase64()) {
                    "Can`t decode Base64"
                }
                buffer.write(base64)
                buffer.readByteArray()
            }
        }

        @Throws(IOException::class)
        override fun convert(data: BufferedSource): String {
            // Reads the source to its end and encodes it as standard Base64; for example, the
            // bytes 0x66 0x6F 0x6F give "Zm9v".
            return data.readByteString().base64()
        }
    }

    private class Iso88591Converter : DataConverter {

        override fun convert(data: String): ByteArray {
            // ISO-8859-1 writes one byte per char, so n chars give n bytes; chars above U+00FF
            // become '?'.
            return Buffer().use { buffer ->
                buffer.write(data.toByteArray(Charsets.ISO_8859_1))
                buffer.readByteArray()
            }
        }

        @Throws(IOException::class)
        override fun convert(data: BufferedSource): String {
            // Each byte becomes one char from U+0000 to U+00FF, so this reverses the
            // String-to-bytes conversion above.
            return data.readByteString().string(Charsets.ISO_8859_1)
        }
    }

}
