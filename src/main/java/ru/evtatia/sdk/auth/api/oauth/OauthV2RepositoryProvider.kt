package ru.evtatia.sdk.auth.api.oauth

import android.content.Context

import ru.evtatia.sdk.auth.api.createOauthV2ApiClient
import ru.evtatia.sdk.auth.api.OauthV2ApiClient

/**
 * [OauthV2Repository] provider API
 */
object OauthV2RepositoryProvider {

    /**
     * Create an [OauthV2Repository] backed by an OAuth v2 api client.
     *
     * @param context of application
     * @param baseUrl of auth api
     * @param isDebugMode for http client
     * @param getToken callback to get session token
     */
    fun create(
        context: Context,
        baseUrl: String,
        isDebugMode: Boolean,
        getToken: () -> (String)
    ): OauthV2Repository {
        // The client is built on every call, so each repository has its own HTTP client for the
        // given base URL and debug flag.
        val client: OauthV2ApiClient = createOauthV2ApiClient(context, baseUrl, isDebugMode)
        // Only the OAuth v2 api of the client is kept; getToken is stored uninvoked.
        return OauthV2RepositoryImpl(client.oauthV2Api, getToken)
    }
}
