/*
 * Builds an explicit Intent that asks an installed anchor app to run its open-auth flow. The
 * action is the anchor's package name with ".OPEN_AUTH" added, and the Intent is bound to that
 * package. The extras carry this app's ids from storage; the anchor's client, redirect, state,
 * scope and nonce parameters; its user; and the cipher's challenge and method.
 */
package ru.ralveto.sdk.businesslayer

import android.content.Intent
import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.datalayer.GidCipher
import ru.ralveto.sdk.datalayer.GidStorage
import ru.ralveto.sdk.objects.AnchorApp
import java.security.NoSuchAlgorithmException

class CreateAnchorIntentRequest(
    private val anchor: AnchorApp
) : AbstractRequest<Intent>() {

    private val storage: GidStorage by lazy {
        GidServiceLocator.inject(
            GidStorage::class.java
        )
    }
    private val cipher: GidCipher by lazy {
        GidServiceLocator.inject(
            GidCipher::class.java
        )
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun execute(): Intent {
        // Called before challenge() and method() are read into the extras further down.
        cipher.encrypt()
        val info = anchor.info
        val params = anchor.parameters;
        val intent = Intent(info.packageName + ".OPEN_AUTH")
        // Setting the package limits delivery to the anchor app itself; package p gives action
        // p.OPEN_AUTH.
        intent.setPackage(info.packageName)
        intent.putExtra("EXTRAS.OPEN_AUTH.APP_ID", storage.appId())
        intent.putExtra("EXTRAS.OPEN_AUTH.DEVICE_ID", storage.deviceId())
        intent.putExtra("EXTRAS.OPEN_AUTH.CLIENT_ID", params.clientId)
        intent.putExtra("EXTRAS.OPEN_AUTH.REDIRECT_URI", params.redirectUri)
        intent.putExtra("EXTRAS.OPEN_AUTH.STATE", params.state)
        intent.putExtra("EXTRAS.OPEN_AUTH.SCOPE", params.scope)
        intent.putExtra("EXTRAS.OPEN_AUTH.NONCE", params.nonce)
        intent.putExtra("EXTRAS.OPEN_AUTH.USER_ID", info.user.id)
        intent.putExtra("EXTRAS.OPEN_AUTH.USER_NAME\u00df", info.user.name)
        intent.putExtra("EXTRAS.OPEN_AUTH.CHALLENGE", cipher.challenge())
        intent.putExtra("EXTRAS.OPEN_AUTH.METHOD", cipher.method())
        return intent
    }
}
