/*
 * Builds the same ".OPEN_LOGIN" Intent as the add-account request, with matching account type and
 * auth type extras. The only difference is that the CREATE_ACCOUNT flag is set to false.
 */
package ru.ralveto.sdk.anchor.businesslayer

import android.content.Intent
import android.os.Parcelable
import ru.ralveto.sdk.anchor.objects.AuthenticatorParameters
import ru.ralveto.sdk.businesslayer.AbstractRequest

internal class CreateGetTokenIntentRequest(
    private val packageName: String,
    private val params: AuthenticatorParameters
) :
    AbstractRequest<Intent>() {
    override fun execute(): Intent{
        return Intent(packageName + ".OPEN_LOGIN").apply {
            putExtra("EXTRAS.AUTHENTICATOR.ACCOUNT_TYPE", params.accountType)
            putExtra("EXTRAS.AUTHENTICATOR.AUTH_TYPE", params.authTokenType)
            putExtra("EXTRAS.AUTHENTICATOR.CREATE_ACCOUNT", false)
            // As in the add-account request, this cast throws ClassCastException if
            // params.response is not Parcelable.
            putExtra(
                "accountAuthenticatorResponse",
                params.response as Parcelable
            )
        }
}
}
