/*
 * Dagger factory producing PageTitleApi from NetworkModule.pageTitleApi over the RetrofitFactory2
 * product, throwing if the module returns null.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions

class PageTitleApiFactory(
    private val retrofitModule: NetworkModule,
    private val retrofitProvider: RetrofitFactory2
) : Factory<PageTitleApi> {
    override fun get(): PageTitleApi {
        return Preconditions.checkNotNullFromProvides(
            retrofitModule.pageTitleApi(retrofitProvider.get())
        )
    }
}
