/*
 * Implements BackendApi with AbstractApi's connection helpers, building request URLs through a
 * PathProvider fetched lazily from DiContainer.
 */
package ru.ralveto.sdk

import java.io.IOException
import nskobfuscated.backend.BackendApi
import nskobfuscated.backend.PathProvider
import nskobfuscated.model.OAuthCode
import org.json.JSONException
import ru.ralveto.sdk.datalayer.AbstractApi
import ru.ralveto.sdk.datalayer.BackendPath

internal open class SimpleBackendApi : AbstractApi(), BackendApi {

    val pathProvider: PathProvider by lazy {
        DiContainer.get(PathProvider::class.java)
    }

    /**
     * Encodes params with the serializer and writes them to the REQUEST_OAUTH2_CODE URL with the
     * configured headers and content type. It then checks the response with validate and decodes
     * the body into an OAuthCode; IO and JSON failures reach the caller.
     */
    @Throws(IOException::class, JSONException::class)
    override fun requestOAuthCode(params: Map<String, String>): OAuthCode {
        val body = serializer().encode(params)

        val connection = createConnection(pathProvider.buildUrl(BackendPath.REQUEST_OAUTH2_CODE))
        setHeaders(connection, config().headers())
        writeBody(connection, contentType(), body)
        validate(connection)

        val codeJson = readBody(connection.inputStream)
        return serializer().decode(codeJson)
    }

    override fun getBaseUrl(): String {
        return config().baseUrl()
    }
}
