/*
 * Retrofit API that fetches a page from a full URL given per call.
 */
package app.payment

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface HtmlPageApi {
    @GET
    suspend fun fetchPage(@Url url: String): Response<HtmlPage>
}
