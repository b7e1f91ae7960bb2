/*
 * Dagger factory that asks the fingerprint module to build a FingerprintSdkFactory from the app
 * Context and an OkHttp client. Both dependencies are fetched again on each get, and a null result
 * is rejected.
 */
package app.payment;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import zone.bi.mobile.fingerprint.api.FingerprintSdkFactory;

public final class FingerprintSdkProvider implements Factory<FingerprintSdkFactory> {
    public final FingerprintModule fingerprintModule;

    public final Factory contextProvider;

    public final OkHttpClientFactory clientProvider;

    public FingerprintSdkProvider(final FingerprintModule fingerprintModule,
                                  final Factory contextProvider,
                                  final OkHttpClientFactory clientProvider) {
        this.fingerprintModule = fingerprintModule;
        this.contextProvider = contextProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public FingerprintSdkFactory get() {
        final FingerprintModule fingerprintModule = this.fingerprintModule;
        // contextProvider is a raw Factory, so its value is cast here; a provider of any other
        // type fails with ClassCastException.
        final Context context = (Context)this.contextProvider.get();
        final OkHttpClient okHttpClient = this.clientProvider.get();
        // provideFingerprintSdkFactory is called on the module below, but this dereference makes a
        // null module fail before either provider result is used.
        fingerprintModule.getClass();
        final FingerprintSdkFactory result = Preconditions.checkNotNullFromProvides(fingerprintModule.provideFingerprintSdkFactory(context, okHttpClient));;
        return result;
    }
}
