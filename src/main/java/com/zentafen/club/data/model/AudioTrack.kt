/*
 * Describes an audio track by title and uid as a value type; two tracks are equal and hash alike
 * only when both strings match.
 */
package com.zentafen.club.data.model

class AudioTrack(val title: String, val uid: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioTrack) return false

        if (title != other.title) return false
        if (uid != other.uid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + uid.hashCode()
        return result
    }

    override fun toString(): String {
        return "AudioTrack(title=$title, uid=$uid)"
    }


}
