/*
 * Picks the next step of the email-entry flow. checkExpiration weighs the process expiry against
 * server time and either ends the flow or moves on to sending the email. validateEmail wraps raw
 * input into an EmailChanged action that carries a validity flag.
 */
package ru.evtatia.sdk.auth.email.enter.impl

import nskobfuscated.y1.f

import ru.evtatia.sdk.auth.api.serverTime.ServerTimeRepository
import ru.evtatia.sdk.auth.email.enter.EmailEnter

internal abstract class BaseEmailEnterInteractorImpl(private val serverTimeRepository: ServerTimeRepository) :
    BaseEmailEnterInteractor {

    final override suspend fun checkExpiration(action: EmailEnter.Action.CheckExpiration): EmailEnter.Action {
        val expireAt = action.expireAt
        // A null expireAt never expires and leads to SendEmail, and an expiry equal to server time
        // also passes, because only strictly earlier times count as expired.
        return if (expireAt != null && expireAt.isBefore(serverTimeRepository.getCurrentDateTime())) {
            EmailEnter.Action.Expired
        } else {
            EmailEnter.Action.SendEmail(
                processType = action.processType,
                processId = action.processId
            )
        }
    }

    final override suspend fun validateEmail(email: String): EmailEnter.Action {
        // Addresses shorter than six characters are rejected before the pattern check
        return EmailEnter.Action.EmailChanged(email, email.length >= 6 && email.matches(f.j.toRegex()))
    }
}
