/*
 * Contract for fetching and refreshing anonymous tokens, and for exchanging an OpenAuthToken plus
 * parameters for OAuth2Info. Only openAuth declares IOException and JSONException to Java callers.
 */
package ru.ralveto.sdk.datalayer

import java.io.IOException

import org.json.JSONException

import ru.ralveto.sdk.objects.AnonymToken
import ru.ralveto.sdk.objects.OAuth2Info
import ru.ralveto.sdk.objects.OpenAuthToken

interface IAnchorApi {

    fun fetchAnonymToken(params: Map<String, String>): AnonymToken

    fun refreshAnonymToken(token: AnonymToken): AnonymToken

    @Throws(IOException::class, JSONException::class)
    fun openAuth(params: Map<String, String>, openAuthToken: OpenAuthToken): OAuth2Info
}
