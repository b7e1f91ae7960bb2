/*
 * Contract for backend token calls that take string parameter maps and return an OpenAuthToken,
 * plus revoke, which returns a Boolean. The @Throws annotations let Java callers catch IOException
 * and JSONException as checked exceptions.
 */
package ru.ralveto.sdk.datalayer

import java.io.IOException

import org.json.JSONException

import ru.ralveto.sdk.objects.OpenAuthToken

interface IBackendApi {

    @Throws(IOException::class, JSONException::class)
    fun authCode(params: Map<String, String>): OpenAuthToken

    @Throws(IOException::class, JSONException::class)
    fun authOtp(params: Map<String, String>, headers: Map<String, String>): OpenAuthToken = TODO("Not yet implemented")

    @Throws(IOException::class, JSONException::class)
    fun oauth2Code(params: Map<String, String>): OpenAuthToken

    @Throws(IOException::class, JSONException::class)
    fun refresh(params: Map<String, String>): OpenAuthToken = TODO("Not yet implemented")

    @Throws(IOException::class, JSONException::class)
    fun revoke(params: Map<String, String>): Boolean
}
