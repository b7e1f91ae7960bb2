package nskobfuscated.auth

import com.zentafen.club.domain.usecase.base.UseCaseUnary
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.ralveto.sdk.GidSdk
import ru.ralveto.sdk.anchor.requestRegisterOtp
import ru.ralveto.sdk.exceptions.GidException
import ru.ralveto.sdk.objects.RegistrationOtpInfo

/** The sign-in service's answer to a sign-up code request: the sent code, or the service's refusal. */
data class SignUpCodeResult(val response: RegistrationOtpInfo?, val error: GidException?)

/** Asks the sign-in service to send a sign-up code to the phone. */
class SendSignUpCodeUseCase : UseCaseUnary<SendSignUpCodeUseCase.Params, SignUpCodeResult>() {

    data class Params(val phone: String)

    override suspend fun execute(params: Params): SignUpCodeResult =
        gidAnswer<RegistrationOtpInfo> { GidSdk.requestRegisterOtp(params.phone, it) }
            .let { (response, error) -> SignUpCodeResult(response, error) }
}

/**
 * The answer of a sign-in SDK call: its result, or the service's refusal ([GidException]); any
 * other failure (no network) is thrown.
 */
internal suspend fun <T> gidAnswer(call: ((T?, Throwable?) -> Unit) -> Unit): Pair<T?, GidException?> =
    suspendCancellableCoroutine { continuation ->
        call { result, error ->
            if (error != null && error !is GidException) continuation.resumeWithException(error)
            else continuation.resume(result to error as GidException?)
        }
    }
