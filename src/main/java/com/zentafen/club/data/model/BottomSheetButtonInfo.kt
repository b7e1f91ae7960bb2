/*
 * Holds an optional button name and link for a bottom sheet as a value type, comparing and hashing
 * both.
 */
package com.zentafen.club.data.model

class BottomSheetButtonInfo(val name: String?, val link: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BottomSheetButtonInfo) return false

        if (name != other.name) return false
        if (link != other.link) return false

        return true
    }

    /**
     * When both fields are null the hash is 0.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (link?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BottomSheetButtonInfo(name=$name, link=$link)"
    }


}
