/*
 * Looks up an authorized anchor app for this application's package. If one is found, it pairs that
 * app with fresh authorization parameters built from the shared config. It returns null when no
 * anchor is found, and in that case the cipher and parameter steps are skipped.
 */
package ru.ralveto.sdk.businesslayer

import android.content.Context
import java.security.NoSuchAlgorithmException
import ru.ralveto.sdk.GidAnchorInfoProvider
import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.datalayer.GidCipher
import ru.ralveto.sdk.datalayer.GidUtils
import ru.ralveto.sdk.objects.AnchorApp
import ru.ralveto.sdk.objects.AuthParameters

internal class FindAnchorRequest : AbstractRequest<AnchorApp?>() {
    private val context: Context by lazy { GidServiceLocator.inject(Context::class.java) }
    private val anchorInfoProvider = GidAnchorInfoProvider()
    private val cipher: GidCipher by lazy { GidServiceLocator.inject(GidCipher::class.java) }

    /**
     * @return `AnchorApp` or `null` if anchor do not found
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun execute(): AnchorApp? {
        // The host app's package name is the key handed to the anchor lookup.
        val version = context.packageName
        val anchorInfo = anchorInfoProvider.findAuthorizedAnchorApp(version) ?: return null

        cipher.encrypt()
        // State and nonce each get their own random string, so every call produces new values.
        val parameters = AuthParameters(
            clientId = config.clientId,
            redirectUri = config.anchorRedirectUri,
            state = GidUtils.createRandomString(),
            scope = config.scope,
            nonce = GidUtils.createRandomString()
        )
        return AnchorApp(anchorInfo, parameters)
    }
}
