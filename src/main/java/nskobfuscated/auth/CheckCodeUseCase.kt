package nskobfuscated.auth

import com.zentafen.club.domain.usecase.base.UseCaseUnary
import ru.ralveto.sdk.GidSdk
import ru.ralveto.sdk.anchor.authOtp
import ru.ralveto.sdk.exceptions.GidException
import ru.ralveto.sdk.objects.GidAccount

/** The sign-in service's check of a code: the account signed in with it, or the service's refusal. */
data class CheckCodeResult(val account: GidAccount?, val error: GidException?)

/** Signs the phone in to the sign-in service with the code it sent ([otpSid]: the sent code's id). */
class CheckCodeUseCase : UseCaseUnary<CheckCodeUseCase.Params, CheckCodeResult>() {

    data class Params(val phone: String, val code: String, val otpSid: String)

    override suspend fun execute(params: Params): CheckCodeResult =
        gidAnswer<GidAccount> { GidSdk.authOtp(params.phone, params.code, params.otpSid, it) }
            .let { (account, error) -> CheckCodeResult(account, error) }
}
