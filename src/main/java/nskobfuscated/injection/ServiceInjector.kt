package nskobfuscated.injection

import android.app.Service
import dagger.android.AndroidInjection

/** Fills a service's @Inject fields from the application's injector. */
object ServiceInjector {
    fun inject(service: Service) = AndroidInjection.inject(service)
}
