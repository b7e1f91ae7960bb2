package nskobfuscated.api

import nskobfuscated.params.SubscriptionRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/** The push service: subscriptions and the tracking links its pushes carry. */
interface AltcraftApiService {
    @POST("api/v1.1/profiles/subscriptions")
    suspend fun subscribe(@Body request: SubscriptionRequest)

    @GET
    suspend fun trackClick(@Url url: String)

    @GET
    suspend fun trackOpen(@Url url: String)
}
