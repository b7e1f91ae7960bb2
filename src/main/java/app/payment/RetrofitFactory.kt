/*
 * Builds Retrofit through the network module on each get call, using the client provider's output
 * cast to OkHttpClient. Dagger's check rejects a null result.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import okhttp3.OkHttpClient
import retrofit2.Retrofit

internal class RetrofitFactory(
  private val module: NetworkModule,
  private val clientProvider: OkHttpClientFactory,
) : Factory<Retrofit> {
  override fun get(): Retrofit = Preconditions.checkNotNullFromProvides(
      module.provideRetrofit(
          okHttpClient = clientProvider.get() as OkHttpClient,
      )
  )
}
