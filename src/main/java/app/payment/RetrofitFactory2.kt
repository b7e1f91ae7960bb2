/*
 * Dagger factory that builds a Retrofit instance on the provided OkHttpClient, picking the base
 * URL from SdkStage.current and decoding with JsonConverter.factory.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class RetrofitFactory2(
    private val module: NetworkModule,
    private val okHttpClientProvider: Provider<OkHttpClient>,
) : Factory<Retrofit> {

    override fun get(): Retrofit {
        val okHttpClient = okHttpClientProvider.get()
        // The stage is stored as 1..7; 0 means no stage was set
        val baseUrl = when (SdkStage.current) {
            // Stage 0 throws before any Retrofit is built.
            0 -> throw NullPointerException()
            1 -> "https://gate1.sdk-gateway.example/sdk-gateway/v1/"
            2 -> "https://psi.gate1.sdk-gateway.example/sdk-gateway/v1/"
            3 -> "https://ift.gate1.sdk-gateway.example/sdk-gateway/v1/"
            // Stages 4 and 5 share a mock endpoint; values outside 0..7 throw
            // NoWhenBranchMatchedException.
            4, 5 -> "https://api.mocki.io/v2/MOCKI_PROJECT_ID/"
            6, 7 -> "https://ift.gate2.sdk-gateway.example/sdk-gateway/v1/"
            else -> throw NoWhenBranchMatchedException()
        }
        // Retrofit needs each base URL to end with a slash, as these do.
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(JsonConverter.factory)
            .build()
        return Preconditions.checkNotNullFromProvides(retrofit)
    }
}
