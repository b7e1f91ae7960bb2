package nskobfuscated.api

import com.zentafen.club.data.remote.response.base.ObjectResponse
import nskobfuscated.request.TokenRequest
import nskobfuscated.response.ApiToken
import retrofit2.http.Body
import retrofit2.http.POST

/** The token refresh of the phone backend, on a client without the token authenticator. */
interface AuthApiService {
    @POST("v1/auth/refresh")
    suspend fun refreshToken(@Body request: TokenRequest): ObjectResponse<ApiToken>
}
