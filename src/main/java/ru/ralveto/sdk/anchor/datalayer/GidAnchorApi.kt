/*
 * Sends the app-to-app OAuth2 request using helpers inherited from GidApi. openAuth builds
 * authenticated headers from the token, opens a connection to the a2a auth path with the given
 * parameters, checks the response, and then parses the downloaded body into OAuth2Info through the
 * shared factory.
 */
package ru.ralveto.sdk.anchor.datalayer

import org.json.JSONException
import ru.ralveto.sdk.datalayer.GidApi
import ru.ralveto.sdk.datalayer.IAnchorApi
import ru.ralveto.sdk.objects.AnonymToken
import ru.ralveto.sdk.objects.OAuth2Info
import ru.ralveto.sdk.objects.OpenAuthToken
import java.io.IOException

class GidAnchorApi : GidApi(), IAnchorApi {

    @Throws(IOException::class, JSONException::class)
    override fun openAuth(
        params: Map<String, String>,
        token: OpenAuthToken
    ): OAuth2Info {
        val headers = createAuthenticatedHeaders(token)
        val connection = createConnection(REQUEST_OAUTH2_AUTH, params).also {
            // Headers are added before the response is checked or read, so they go out with the
            // request.
            addHeaders(it, headers)
        }
        // The response is checked before the body is read, so parsing only happens after this
        // check.
        checkResponse(connection)
        return downloadBody(connection.inputStream).let { factory.createOAuth2Info(it) }
    }

    override fun fetchAnonymToken(params: Map<String, String>): AnonymToken {
        TODO("Not yet implemented")
    }

    override fun refreshAnonymToken(token: AnonymToken): AnonymToken {
        TODO("Not yet implemented")
    }

    companion object {
        const val REQUEST_OAUTH2_AUTH = "/oauth2/auth/a2a"
    }
}
