package nskobfuscated.openauth

import ru.ralveto.sdk.GidSdk
import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.objects.GidConfig

/**
 * The sign-in service's redirect with an authorization code (MainActivity): the code and its state,
 * with the client and addresses it was issued for, handed on for the backend to exchange.
 */
fun GidSdk.authWithCode(code: String, state: String, callback: (result: OpenAuthToken?, error: Throwable?) -> Unit) {
    val config = runCatching { GidServiceLocator.inject(GidConfig::class.java) }.getOrElse { return callback(null, it) }
    callback(OpenAuthToken(config.clientId, code, state, config.baseUrl, config.oauth2RedirectUri), null)
}
