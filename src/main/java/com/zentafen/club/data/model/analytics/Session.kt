/*
 * Immutable session: refresh returns a copy with the same id and the current time, and create
 * starts a new random id.
 */
package com.zentafen.club.data.model.analytics

import java.util.UUID

class Session(
    val sessionId: String,
    val lastUsageTime: Long
) {
    fun refresh(): Session {
        return Session(
            sessionId,
            System.currentTimeMillis()
        )
    }

    companion object {
        fun create(): Session {
            return Session(UUID.randomUUID().toString(), System.currentTimeMillis())
        }
    }
}
