/*
 * Drives the phone sign-up screen: sending a one-time code, checking it, signing in with an
 * external account token, and recording terms and newsletter consent on the user. Each operation
 * writes its outcome into a private event store that the screen observes, with launchLoadData from
 * the base class feeding each use-case result in. Validation failures never reach the network;
 * they only emit error events. sendCode picks sign-in or sign-up by whether an otpSid exists, and
 * closeScreen reads the last profile-update result to decide whether to sign out.
 */
package com.zentafen.club.presentation.signup

import com.zentafen.club.data.model.TokenType
import nskobfuscated.auth.AuthResult
import nskobfuscated.auth.CheckCodeResult
import nskobfuscated.auth.CheckCodeUseCase
import nskobfuscated.auth.SendSignInCodeUseCase
import nskobfuscated.auth.SendSignUpCodeUseCase
import nskobfuscated.auth.SignInCodeResult
import nskobfuscated.auth.SignUpCodeResult

import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.domain.usecase.auth.AuthUseCase
import com.zentafen.club.domain.usecase.auth.LogoutUseCase
import com.zentafen.club.domain.usecase.user.UpdateUserUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination
import com.zentafen.club.presentation.welcome.AuthMode
import com.zentafen.club.presentation.welcome.AuthTarget

import nskobfuscated.extensions.asLiveData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import nskobfuscated.livedata.MutableLiveDataStore as SingleLiveEvent

import nskobfuscated.navigation.Destinations

import nskobfuscated.openauth.OpenAuthToken

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.objects.GidConfig
import ru.ralveto.sdk.objects.OpenAuthToken as Token

import nskobfuscated.params.NoParams

import nskobfuscated.state.Resource as Response

import nskobfuscated.auth.IsSignedInUseCase

import timber.log.Timber

class SignUpViewModel(
    private val sendSignUpCodeUseCase: SendSignUpCodeUseCase,
    private val sendSignInCodeUseCase: SendSignInCodeUseCase,
    private val checkCodeUseCase: CheckCodeUseCase,
    private val destinations: Destinations,
    private val authUseCase: AuthUseCase,
    private val updateUserUseCase: UpdateUserUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    /**
     * Every store below is written only inside this class; the screen observes the paired public
     * property obtained through asLiveData.
     */
    private val signUpCodeRequest =
        SingleLiveEvent<Response<SignUpCodeResult>>()
    val signUpCodeResult = signUpCodeRequest.asLiveData()
    private val signInCodeRequest =
        SingleLiveEvent<Response<SignInCodeResult>>()
    val signInCodeResult = signInCodeRequest.asLiveData()
    /**
     * Carries true to show the terms error and false, from hideTermsError, to hide it.
     */
    private val termsNotAcceptedRequest = SingleLiveEvent<Boolean>()
    val termsNotAccepted = termsNotAcceptedRequest.asLiveData()
    private val codeErrorRequest = SingleLiveEvent<Unit>()
    val codeError = codeErrorRequest.asLiveData()
    private val otpSidErrorRequest = SingleLiveEvent<Unit>()
    val otpSidError = otpSidErrorRequest.asLiveData()
    private val checkCodeRequest =
        SingleLiveEvent<Response<CheckCodeResult>>()
    val checkCodeResult = checkCodeRequest.asLiveData()
    private val authRequest = SingleLiveEvent<Response<AuthResult>>()
    val authResult = authRequest.asLiveData()
    private val updateUserRequest =
        SingleLiveEvent<Response<User>>()
    val userResult = updateUserRequest.asLiveData()

    /**
     * Checks length only: "12345" fails and emits codeError, while "123456" or any longer string
     * passes with no digit check.
     */
    private fun validateCode(code: String): Boolean {
        if (code.length < 6) {
            codeErrorRequest.value = Unit
            return false
        }
        return true
    }

    /**
     * Only null fails, emitting otpSidError.
     */
    private fun validateOtpSid(otpSid: String?): Boolean {
        otpSid ?: run {
            otpSidErrorRequest.value = Unit
            return false
        }
        return true
    }

    private fun validateTermsAccepted(termsAccepted: Boolean): Boolean {
        if (!termsAccepted) {
            termsNotAcceptedRequest.value = true
            return false
        }
        return true
    }

    fun sendSignInCode(phone: String) {
        launchLoadData(
            signInCodeRequest,
            sendSignInCodeUseCase.executeFlow(SendSignInCodeUseCase.Params(phone))
        )
    }

    fun sendSignUpCode(phone: String) {
        launchLoadData(
            signUpCodeRequest,
            sendSignUpCodeUseCase.executeFlow(SendSignUpCodeUseCase.Params(phone))
        )
    }

    /**
     * Terms are checked before any token is built, so declining emits the terms error and makes no
     * auth request.
     */
    fun authenticate(token: Token, termsAccepted: Boolean) {
        if (!termsAccepted) {
            termsNotAcceptedRequest.value = true
            return
        }

        launchLoadData(
            authRequest,
            // This backend signs in with the sign-in service's authorization code only: the account's access token goes in its
            // place (the backend refuses it).
            authUseCase(AuthUseCase.AuthParams(TokenType.GidTokenType(GidServiceLocator.inject(GidConfig::class.java).let {
                // Combines the client id, base URL and redirect URI from the injected GidConfig
                // with the given token's access token into the OpenAuthToken the auth use case
                // receives.
                OpenAuthToken(it.clientId, token.accessToken, null, it.baseUrl, it.oauth2RedirectUri)
            })))
        )
    }

    fun checkCode(phone: String, code: String, otpSid: String?, termsAccepted: Boolean) {
        // All three validators run before their results are combined, so one call can emit several
        // errors: a five-character code with terms declined and a null otpSid fires codeError,
        // termsNotAccepted and otpSidError, and starts no request.
        val isCodeValid = validateCode(code)
        val isTermsAccepted = validateTermsAccepted(termsAccepted)
        val isOtpSidValid = validateOtpSid(otpSid)
        // The null check repeats what validateOtpSid proved so the compiler treats otpSid as
        // non-null in the params.
        if (isCodeValid && isTermsAccepted && isOtpSidValid && otpSid != null) {
            launchLoadData(
                checkCodeRequest,
                checkCodeUseCase.executeFlow(CheckCodeUseCase.Params(phone, code, otpSid))
            )
        }
    }

    fun closeScreen() {
        // Null here means no profile update has emitted yet, for example when acceptTerms was
        // never called or was declined.
        val userResponse = userResult.value
        // Without a successful profile update the started session is signed out
        if (userResponse == null || !userResponse.isSuccess) {
            // Runs on its own IO scope rather than the view model's, so navigating back below does
            // not wait for the sign-out; a failing check or logout is tracked as an ErrorEvent and
            // logged instead of propagating.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    if (isSignedInUseCase.execute(NoParams)) logoutUseCase.execute(NoParams)
                } catch (t: Throwable) {
                    analyticsManager.trackEvent(ErrorEvent(t.message))
                    Timber.d(t)
                }
            }
        }
        navigate(NavDestination.Back)
    }

    /**
     * The terms are sent only once accepted; declining just re-sends the terms error.
     */
    fun acceptTerms(termsAccepted: Boolean, subscribeNews: Boolean) {
        if (!termsAccepted) {
            termsNotAcceptedRequest.value = true
            return
        }

        launchLoadData(
            updateUserRequest,
            updateUserUseCase.executeFlow(
                UpdateUserUseCase.Params(
                    terms = termsAccepted,
                    subscribeNews = subscribeNews,
                )
            )
        )
    }

    /**
     * Clears the terms error by emitting false on the same event the validators set to true.
     */
    fun hideTermsError() {
        termsNotAcceptedRequest.value = false
    }

    fun navigateToAuth(mode: AuthMode, target: AuthTarget) {
        navigate(destinations.toAuth(mode, target))
    }

    /**
     * A non-null otpSid selects the sign-in code request and a null one the sign-up request; the
     * otpSid itself is not sent.
     */
    fun sendCode(phone: String, otpSid: String?) {
        otpSid?.let {
            sendSignInCode(phone)
        } ?: sendSignUpCode(phone)
    }

}
