/*
 * Dagger module that provides a FingerprintSdkFactory. It builds an SDK through BmsSdkInitializer
 * and reads the factory from that SDK's fingerprint API. The initializer gets a lambda that makes
 * a new OkHttpClient builder from the injected client.
 */
package app.payment

import android.content.Context
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import zone.bi.mobile.fingerprint.api.FingerprintSdkFactory

@Module
object FingerprintModule {
    /**
     * newBuilder starts from the client's settings, so changes made to the builder do not alter
     * the injected client.
     */
    private fun createBuilder(provider: OkHttpClient): OkHttpClient.Builder {
        return provider.newBuilder()
    }

    @Provides
    fun provideFingerprintSdkFactory(
        context: Context,
        okHttpClient: OkHttpClient,
    ): FingerprintSdkFactory {
        // The method has no scope annotation, so a new initializer is built each time this
        // provider is called.
        val bmsSdkInitializer = BmsSdkInitializer(
            context,
            SdkStorageSettings(context),
        ) { createBuilder(okHttpClient) }
        val bnplSdk = bmsSdkInitializer.sdk
        val apiProvider = bnplSdk.getApiProvider()
        return apiProvider.fingerprintApi.fingerprintSdkFactory
    }
}
