/*
 * Declares the two Retrofit POST calls of the OAuth v2 flow, each sending a caller-supplied
 * Authorization header and a JSON body. The processId returned by createProcess is the input that
 * authorizationCode needs, so the calls run in that order.
 */
package ru.evtatia.sdk.auth.api.oauth

import nskobfuscated.jn.x
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

import ru.evtatia.sdk.auth.api.oauth.domain.CreateAuthorizationCodeRequestApi
import ru.evtatia.sdk.auth.api.oauth.domain.CreateAuthorizationCodeResponseApi
import ru.evtatia.sdk.auth.api.oauth.domain.CreateProcessRequestApi
import ru.evtatia.sdk.auth.api.oauth.domain.CreateProcessResponseApi

internal interface OauthV2Api {

    /**
     * The path is relative and resolves against the Retrofit base URL.
     */
    @POST("create-process")
    fun createProcess(
        @Header("Authorization") token: String,
        @Body body: CreateProcessRequestApi
    ): x<CreateProcessResponseApi>

    @POST("authorization-code")
    fun authorizationCode(
        @Header("Authorization") token: String,
        @Body body: CreateAuthorizationCodeRequestApi
    ): x<CreateAuthorizationCodeResponseApi>
}
