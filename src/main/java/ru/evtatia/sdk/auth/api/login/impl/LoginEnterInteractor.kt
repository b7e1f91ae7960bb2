/*
 * Defines the login-enter step's operations: submit an identifier for a process, or check whether
 * that process has expired.
 */
package ru.evtatia.sdk.auth.api.login.impl

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.login.LoginEnter

interface LoginEnterInteractor {

    suspend fun enterIdentifier(value: String, processId: String): LoginEnter.Action

    suspend fun checkExpiration(processId: String, expireAt: OffsetDateTime): LoginEnter.Action
}
