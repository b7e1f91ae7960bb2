/*
 * Pairs a version string with a code string as a value type whose equality and hash use both
 * fields.
 */
package com.zentafen.club.data.model

class AppVersionWithCode(val version: String, val code: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppVersionWithCode) return false

        if (version != other.version) return false
        if (code != other.code) return false

        return true
    }

    override fun hashCode(): Int {
        var result = version.hashCode()
        result = 31 * result + code.hashCode()
        return result
    }

    /**
     * component1 and component2 let callers destructure an instance as val (version, code) = it,
     * in that order.
     */
    operator fun component1(): String = version

    operator fun component2(): String = code

    override fun toString(): String {
        return "AppVersionWithCode(version=$version, code=$code)"
    }
}
