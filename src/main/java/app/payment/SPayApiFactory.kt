/*
 * Dagger factory that creates the SPayApi Retrofit service from the Retrofit instance that
 * RetrofitFactory supplies.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import retrofit2.Retrofit

class SPayApiFactory(
    private val networkModule: NetworkModule,
    private val retrofitFactory: RetrofitFactory
) : Factory<SPayApi> {

    override fun get(): SPayApi {
        with(networkModule) {
            val retrofit: Retrofit = retrofitFactory.get()
            // checkNotNullFromProvides throws if create returns null, as Dagger requires for
            // provided values.
            return Preconditions.checkNotNullFromProvides(retrofit.create(SPayApi::class.java))
        }
    }
}
