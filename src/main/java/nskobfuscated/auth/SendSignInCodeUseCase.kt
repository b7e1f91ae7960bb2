package nskobfuscated.auth

import com.zentafen.club.domain.usecase.base.UseCaseUnary
import ru.ralveto.sdk.GidSdk
import ru.ralveto.sdk.anchor.requestLoginOtp
import ru.ralveto.sdk.exceptions.GidException
import ru.ralveto.sdk.objects.LoginOtpInfo

/** The sign-in service's answer to a sign-in code request: the sent code, or the service's refusal. */
data class SignInCodeResult(val response: LoginOtpInfo?, val error: GidException?)

/** Asks the sign-in service to send a sign-in code to the phone of an existing account. */
class SendSignInCodeUseCase : UseCaseUnary<SendSignInCodeUseCase.Params, SignInCodeResult>() {

    data class Params(val phone: String)

    override suspend fun execute(params: Params): SignInCodeResult =
        gidAnswer<LoginOtpInfo> { GidSdk.requestLoginOtp(params.phone, it) }
            .let { (response, error) -> SignInCodeResult(response, error) }
}
