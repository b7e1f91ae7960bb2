/*
 * Declares the suspend calls for one authentication process: reading its context, listing active
 * sessions of the given types, starting a session of a chosen type and checking a secret, each
 * returning a Result.
 */
package ru.evtatia.sdk.two_fa.repository

import ru.evtatia.sdk.two_fa.domain.ActiveSession
import ru.evtatia.sdk.two_fa.domain.ActiveSessionType
import ru.evtatia.sdk.two_fa.domain.AuthContext
import ru.evtatia.sdk.two_fa.domain.Session
import ru.evtatia.sdk.two_fa.domain.SessionType

internal interface AuthenticatorRepository {

    suspend fun getAuthContext(authProcessId: String): Result<AuthContext>

    suspend fun getAuthSessionList(sessionTypes: List<ActiveSessionType>): Result<List<ActiveSession>>

    suspend fun startAuthSession(authProcessId: String, type: SessionType): Result<Session>

    suspend fun checkAuthSession(authProcessId: String, secret: String): Result<String>
}
