/*
 * Drives the identifier-entry step of login by calling the login repository and the server clock
 * and mapping each outcome to a LoginEnter action. enterIdentifier retries while the server
 * reports that the request is still processing. checkExpiration compares the process expiry with
 * server time.
 */
package ru.evtatia.sdk.auth.api.login.impl

import kotlinx.coroutines.delay
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.api.login.LoginEnter
import ru.evtatia.sdk.auth.api.login.LoginRepository
import ru.evtatia.sdk.auth.api.login.method.LoginEnterIdentifierErrorResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnterIdentifierRequest
import ru.evtatia.sdk.auth.api.login.method.LoginEnterIdentifierSuccessResponse
import ru.evtatia.sdk.auth.api.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.TechnicalFailure
import ru.evtatia.sdk.auth.api.model.toFailure
import ru.evtatia.sdk.auth.api.serverTime.ServerTimeRepository

class LoginEnterInteractorImpl(
    private val loginRepository: LoginRepository,
    private val serverTimeRepository: ServerTimeRepository
) : LoginEnterInteractor {

    override suspend fun enterIdentifier(value: String, processId: String): LoginEnter.Action {
        var attempt = 1
        while (attempt < 6) {
            val result = loginRepository.enterIdentifier(
                processId,
                LoginEnterIdentifierRequest(value)
            )

            // the server is still processing the request: wait the suggested pause and try again
            val error = (result.getOrNull() as? LoginEnterIdentifierErrorResponse)?.error
            // Attempts 1 to 4 that get ErrorProcessingRequest pause and retry. On attempt 5,
            // attempt < 5 is false, so that error falls through and is returned as a failure. This
            // makes at most five repository calls.
            if (error is ErrorProcessingRequest && attempt < 5) {
                // A null retryAfter means no pause; the value goes to delay, which takes
                // milliseconds.
                delay((error.retryAfter ?: 0).toLong())
                attempt++
                continue
            }

            // A successful Result holds either the new process or an error body converted with
            // toFailure. A failed Result's exception is cast to Failure and wrapped in
            // LoginEnterFailure.
            return when {
                result.isSuccess -> {
                    when (val response = result.getOrThrow()) {
                        is LoginEnterIdentifierSuccessResponse ->
                            LoginEnter.Action.EnterIdentifierSuccess(response.process)

                        is LoginEnterIdentifierErrorResponse ->
                            LoginEnter.Action.LoginEnterFailure(response.error.toFailure())

                    }
                }

                else -> LoginEnter.Action.LoginEnterFailure(result.exceptionOrNull() as Failure)
            }
        }
        return LoginEnter.Action.LoginEnterFailure(TechnicalFailure())
    }

    override suspend fun checkExpiration(processId: String, expireAt: OffsetDateTime): LoginEnter.Action =
        if (expireAt.isAfter(serverTimeRepository.getCurrentDateTime())) {
            LoginEnter.Action.Submit(processId)
        } else {
            LoginEnter.Action.Expired
        }
}
