/*
 * Builds a Coil ImageLoader through the module on each get call. It uses a Context from
 * contextProvider and the client cast to OkHttpClient. A null from the module fails Dagger's
 * not-null check.
 */
package app.payment

import android.content.Context
import coil.ImageLoader
import dagger.internal.Factory
import dagger.internal.Preconditions
import okhttp3.OkHttpClient

internal class ImageLoaderFactory(
  private val module: ImageLoaderModule,
  private val contextProvider: Factory<Context>,
  private val clientProvider: OkHttpClientFactory,
) : Factory<ImageLoader> {
  override fun get(): ImageLoader = Preconditions.checkNotNullFromProvides(
      module.provideImageLoader(
          context = contextProvider.get(),
          okHttpClient = clientProvider.get() as OkHttpClient,
      )
  )
}
