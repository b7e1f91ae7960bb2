/*
 * Reads eleven string extras from the launching intent and rejects the launch if any is null or
 * blank. Otherwise it shows an indeterminate spinner while a coroutine on the IO dispatcher runs
 * three SDK callback calls in strict order: refresh a token for the phone value, exchange that
 * token for an authorization code, then fetch the user. Each callback is bridged into a suspend
 * function that returns the value or throws. The outcome is stored with setResult, either OK with
 * user name, code and state or CANCELED with the error, and returnResult then finishes the
 * activity on the main thread.
 */
package ru.ralveto.sdk.anchor.presentationlayer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.ralveto.sdk.GidSdk
import ru.ralveto.sdk.anchor.R
import ru.ralveto.sdk.anchor.authOpen
import ru.ralveto.sdk.anchor.objects.AnchorClientInfo
import ru.ralveto.sdk.anchor.refreshToken
import ru.ralveto.sdk.anchor.user
import ru.ralveto.sdk.log.GidLogger
import ru.ralveto.sdk.objects.AuthParameters
import ru.ralveto.sdk.objects.GidUser
import ru.ralveto.sdk.objects.OAuth2Info
import ru.ralveto.sdk.objects.OpenAuthToken

class GidAuthActivity : Activity() {

    /**
     * Lazy, so it is created on first use; on the early-return path onDestroy creates it only to
     * cancel it.
     */
    private val coroutineScope by lazy { CoroutineScope(Dispatchers.IO) }

    @Suppress("TooGenericExceptionCaught")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appId = intent.getStringExtra("EXTRAS.OPEN_AUTH.APP_ID")
        val deviceId = intent.getStringExtra("EXTRAS.OPEN_AUTH.DEVICE_ID")
        val clientId = intent.getStringExtra("EXTRAS.OPEN_AUTH.CLIENT_ID")
        val redirectUri = intent.getStringExtra("EXTRAS.OPEN_AUTH.REDIRECT_URI")
        val state = intent.getStringExtra("EXTRAS.OPEN_AUTH.STATE")
        val scope = intent.getStringExtra("EXTRAS.OPEN_AUTH.SCOPE")
        val nonce = intent.getStringExtra("EXTRAS.OPEN_AUTH.NONCE")
        val userId = intent.getStringExtra("EXTRAS.OPEN_AUTH.USER_ID")
        val userName = intent.getStringExtra("EXTRAS.OPEN_AUTH.USER_NAME\u00df")
        val challenge = intent.getStringExtra("EXTRAS.OPEN_AUTH.CHALLENGE")
        val method = intent.getStringExtra("EXTRAS.OPEN_AUTH.METHOD")

        // All eleven values are required, and one missing or blank extra ends the activity with a
        // CANCELED result before any network call.
        if (appId.isNullOrBlank()
            || deviceId.isNullOrBlank()
            || clientId.isNullOrBlank()
            || redirectUri.isNullOrBlank()
            || state.isNullOrBlank()
            || scope.isNullOrBlank()
            || nonce.isNullOrBlank()
            || userId.isNullOrBlank()
            || userName.isNullOrBlank()
            || challenge.isNullOrBlank()
            || method.isNullOrBlank()
        ) {
            // The result is set before finish so that the caller receives the error.
            fail(IllegalArgumentException(getString(R.string.gid_error_empty_fields)))
            finish()
            return
        }

        val authParameters = AuthParameters(
            clientId = clientId,
            redirectUri = redirectUri,
            state = state,
            scope = scope,
            nonce = nonce,
        )
        // The intent's user name is passed as phone, and phone is later the key for both
        // refreshToken and user.
        val clientInfo = AnchorClientInfo(
            userId = userId,
            appId = appId,
            deviceId = deviceId,
            phone = userName,
            challenge = challenge,
            method = method,
        )

        val progress = ProgressBar(this)
        setContentView(progress)
        progress.isIndeterminate = true

        // The steps must run in this order because requestCode needs the token from requestToken;
        // an exception from any step skips the rest and lands in the catch.
        coroutineScope.launch {
            try {
                val token = requestToken(clientInfo)
                val openAuthInfo = requestCode(token, clientInfo, authParameters)
                val user = getUser(clientInfo.phone)
                if (user != null) {
                    success(openAuthInfo, user)
                } else {
                    fail(IllegalStateException())
                }
            } catch (e: Throwable) {
                GidLogger.e(e)
                fail(e)
            }
            // Reached on both the success and failure paths, after the result has been set.
            returnResult()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops a pending chain, and it makes the isActive check in
        // returnResult false so that finish is skipped.
        coroutineScope.cancel()
    }

    /**
     * Bridges the callback into a suspend call; a null token with a null error still becomes a
     * RuntimeException rather than a null result.
     */
    private suspend fun requestToken(clientInfo: AnchorClientInfo): OpenAuthToken =
        suspendCoroutine { continuation ->
            GidSdk.refreshToken(clientInfo.phone) { token, error ->
                if (token == null) {
                    continuation.resumeWithException(
                        error ?: RuntimeException("Request token failed")
                    )
                } else {
                    continuation.resume(token)
                }
            }
        }

    private suspend fun requestCode(
        token: OpenAuthToken,
        clientInfo: AnchorClientInfo,
        authParameters: AuthParameters,
    ): OAuth2Info = suspendCoroutine { continuation ->
        GidSdk.authOpen(token, clientInfo, authParameters) { oAuth2Info, error ->
            if (oAuth2Info == null) {
                continuation.resumeWithException(
                    error ?: RuntimeException("Request code failed")
                )
            } else {
                continuation.resume(oAuth2Info)
            }
        }
    }

    private suspend fun getUser(userName: String): GidUser? = suspendCoroutine { continuation ->
        GidSdk.user(userName) { gidUser, error ->
            if (gidUser == null) {
                continuation.resumeWithException(
                    error ?: RuntimeException("Request user failed")
                )
            } else {
                continuation.resume(gidUser)
            }
        }
    }

    private fun success(
        openAuthInfo: OAuth2Info,
        user: GidUser,
    ) {
        val intent = Intent()
        // Uses the same key as the incoming user name extra, so the caller reads the returned name
        // under the key it sent.
        intent.putExtra("EXTRAS.OPEN_AUTH.USER_NAME\u00df", user.name)
        intent.putExtra("EXTRAS.OPEN_AUTH.CODE", openAuthInfo.code)
        intent.putExtra("EXTRAS.OPEN_AUTH.STATE", openAuthInfo.state)
        setResult(RESULT_OK, intent)
    }

    private fun fail(error: Throwable) {
        val intent = Intent()
        // The Throwable is stored as a Serializable extra for the caller to read back.
        intent.putExtra("EXTRAS.OPEN_AUTH.ERROR", error)
        setResult(RESULT_CANCELED, intent)
    }

    private suspend fun returnResult() {
        withContext(Dispatchers.Main) {
            // Checks the coroutine, not the activity, and is false once onDestroy has cancelled
            // the scope.
            if (isActive) {
                finish()
            }
        }
    }
}
