/*
 * Builds the Intent that opens the login screen in account-creation mode. The action is the
 * package name plus ".OPEN_LOGIN", so a package "a.b" gives the action "a.b.OPEN_LOGIN".
 */
package ru.ralveto.sdk.anchor.businesslayer

import android.content.Intent
import android.os.Parcelable
import ru.ralveto.sdk.anchor.objects.AuthenticatorParameters
import ru.ralveto.sdk.businesslayer.AbstractRequest

internal class CreateAddAccountIntentRequest(
    private val packageName: String,
    private val params: AuthenticatorParameters
) :
    AbstractRequest<Intent>() {

    override fun execute(): Intent {
        return Intent(packageName + ".OPEN_LOGIN").apply {
            putExtra("EXTRAS.AUTHENTICATOR.ACCOUNT_TYPE", params.accountType)
            putExtra("EXTRAS.AUTHENTICATOR.AUTH_TYPE", params.authTokenType)
            putExtra("EXTRAS.AUTHENTICATOR.CREATE_ACCOUNT", true)
            // params.response is cast to Parcelable so it can be stored as an extra. A value that
            // is not Parcelable throws ClassCastException here.
            putExtra(
                "accountAuthenticatorResponse",
                params.response as Parcelable
            )
        }
    }
}
