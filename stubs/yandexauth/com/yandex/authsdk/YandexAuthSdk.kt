// Stand-in (stubs/): the Yandex ID sign-in SDK (com.yandex.android:authsdk) is not served by the Maven
// Central this build reaches. Only the members the phone app calls; its sign-in never signs in: every
// result is "not signed in" (a Failure).
package com.yandex.authsdk

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/** The app's sign-in settings. */
class YandexAuthOptions(val context: Context, val isLoggingEnabled: Boolean = false)

/** How one sign-in runs. */
class YandexAuthLoginOptions

/** The token a successful sign-in gives. */
class YandexAuthToken(val value: String)

/** Why a sign-in gave no token. */
class YandexAuthException(message: String) : Exception(message)

/** What a sign-in came to. */
sealed class YandexAuthResult {
    class Success(val token: YandexAuthToken) : YandexAuthResult()
    class Failure(val exception: YandexAuthException) : YandexAuthResult()
    object Cancelled : YandexAuthResult()
}

/** The sign-in screen as an activity-result contract: no Yandex account signs in here. */
class YandexAuthSdkContract : ActivityResultContract<YandexAuthLoginOptions, YandexAuthResult>() {
    override fun createIntent(context: Context, input: YandexAuthLoginOptions): Intent =
        Intent("com.yandex.authsdk.SIGN_IN").setPackage(context.packageName)

    override fun parseResult(resultCode: Int, intent: Intent?): YandexAuthResult =
        YandexAuthResult.Failure(YandexAuthException("not signed in"))
}

class YandexAuthSdk private constructor(val options: YandexAuthOptions) {
    val contract = YandexAuthSdkContract()

    companion object {
        fun create(options: YandexAuthOptions) = YandexAuthSdk(options)
    }
}
