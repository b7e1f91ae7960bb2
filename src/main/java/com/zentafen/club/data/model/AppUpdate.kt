/*
 * Holds a pair of integer version numbers as a value type: equality, hashing and text output all
 * use both fields, in the order versionCode then criticalVersion.
 */
package com.zentafen.club.data.model

class AppUpdate(val versionCode: Int, val criticalVersion: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppUpdate) return false

        if (versionCode != other.versionCode) return false
        if (criticalVersion != other.criticalVersion) return false

        return true
    }

    override fun hashCode(): Int {
        var result = versionCode.hashCode()
        result = 31 * result + criticalVersion.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppUpdate(versionCode=$versionCode, criticalVersion=$criticalVersion)"
    }


}
