/*
 * Identifies a segment by a hex string, which is either given directly or built in lowercase from
 * raw bytes. Equality, hashing and toString all use that string.
 */
package com.dorsaren.core

import java.util.Locale

class SegmentId(inputValue: String) {
    private val value: String = inputValue
    val hexString: String get() = value

    constructor(bytes: ByteArray) : this(byteArrayToHexString(bytes))

    /**
     * Decodes only the first eight hex characters into four bytes, so "0a1bff00" gives 10, 27, -1,
     * 0. Shorter strings or non-hex characters throw.
     */
    fun toByteArray(): ByteArray {
        return ByteArray(4) {
            ((value[it * 2].digitToInt(16) shl 4) or value[it * 2 + 1].digitToInt(16)).toByte()
        }
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is SegmentId && value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode();
    }

    override fun toString(): String {
        return value;
    }

    companion object {
        @OptIn(ExperimentalUnsignedTypes::class)
        private fun byteArrayToHexString(bytes: ByteArray): String {
            return bytes
                .joinToString("") { it.toUByte().toString(16).padStart(2, '0') }
                .lowercase(Locale.ROOT)
        }
    }
}
