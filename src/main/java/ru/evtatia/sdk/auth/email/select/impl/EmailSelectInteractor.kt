package ru.evtatia.sdk.auth.email.select.impl

import org.threeten.bp.OffsetDateTime

import ru.evtatia.sdk.auth.email.select.EmailSelect

/**
 * Contract behind the email selection flow; each call returns the next action for the selection
 * screen.
 */
internal interface EmailSelectInteractor {
    /**
     * Set email with id [suggestionId] in [processId] context
     */
    suspend fun setEmail(processId: String, suggestionId: String): EmailSelect.Action

    /**
     * Check expiration date of [processId]
     *
     * @param expireAt expiration date of process id
     */
    suspend fun checkExpiration(processId: String, expireAt: OffsetDateTime?): EmailSelect.Action
}
