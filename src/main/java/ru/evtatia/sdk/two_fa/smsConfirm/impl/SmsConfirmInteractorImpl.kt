/*
 * Carries out SMS confirmation by calling the repository and turning each Result into a SmsConfirm
 * action. Failures are split into two kinds. Rule violations become ConfirmFail with an attempt
 * count. All other failures become TechnicalFail or SessionStartFail.
 */
package ru.evtatia.sdk.two_fa.smsConfirm.impl

import ru.evtatia.sdk.two_fa.domain.SessionSms
import ru.evtatia.sdk.two_fa.domain.SessionType
import ru.evtatia.sdk.two_fa.exception.Failure
import ru.evtatia.sdk.two_fa.exception.RulesViolationFailure
import ru.evtatia.sdk.two_fa.repository.AuthenticatorRepository
import ru.evtatia.sdk.two_fa.smsConfirm.SmsConfirm

internal class SmsConfirmInteractorImpl(
    private val repository: AuthenticatorRepository
) : SmsConfirmInteractor {

    override suspend fun checkCode(code: String, codeLength: Int): SmsConfirm.Action {
        // Only an exact length match starts confirmation: with codeLength 6, "1234" gives
        // UpdateCode and "123456" gives ConfirmCode.
        return if (code.length == codeLength) {
            SmsConfirm.Action.ConfirmCode(code)
        } else {
            SmsConfirm.Action.UpdateCode(code)
        }
    }

    override suspend fun confirmCode(
        processId: String,
        code: String,
        attemptsLeft: Int
    ): SmsConfirm.Action {
        return repository.checkAuthSession(processId, code).fold(
            onSuccess = { SmsConfirm.Action.ConfirmSuccess },
            onFailure = { failure ->
                when (failure) {
                    is RulesViolationFailure.InvalidSecretFailure -> {
                        // Only a wrong secret uses up an attempt: with attemptsLeft 3 it reports
                        // 2, while other rule violations keep the count.
                        SmsConfirm.Action.ConfirmFail(failure, attemptsLeft - 1)
                    }
                    is RulesViolationFailure -> SmsConfirm.Action.ConfirmFail(failure, attemptsLeft)
                    else -> SmsConfirm.Action.TechnicalFail(failure as Failure)
                }
            }
        )
    }

    override suspend fun startAuthSession(
        processId: String
    ): SmsConfirm.Action {
        // The session is requested with type SMS, and a successful result is cast to SessionSms
        // before it is passed on.
        return repository.startAuthSession(
            processId, SessionType.SMS
        ).fold(
            onSuccess = { session ->
                session as SessionSms
                SmsConfirm.Action.SessionStartSuccess(session)
            },
            onFailure = { failure -> SmsConfirm.Action.SessionStartFail(failure as Failure) }
        )
    }
}
