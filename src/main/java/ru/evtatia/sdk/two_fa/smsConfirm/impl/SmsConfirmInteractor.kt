/*
 * Maps each step of SMS confirmation (session start, code length check and code confirmation) to
 * the next SmsConfirm action.
 */
package ru.evtatia.sdk.two_fa.smsConfirm.impl

import ru.evtatia.sdk.two_fa.smsConfirm.SmsConfirm

internal interface SmsConfirmInteractor {

    suspend fun startAuthSession(processId: String): SmsConfirm.Action

    suspend fun checkCode(code: String, codeLength: Int): SmsConfirm.Action

    suspend fun confirmCode(processId: String, code: String, attemptsLeft: Int): SmsConfirm.Action

}
