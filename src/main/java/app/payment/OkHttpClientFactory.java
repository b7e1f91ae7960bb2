/*
 * Dagger factory that gets a builder from OkHttpClientBuilderFactory and passes it to the network
 * module's static provideOkHttpClient, rejecting a null client. SdkComponent does not wrap it in
 * DoubleCheck, so every get runs the whole builder chain again.
 */
package app.payment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    public final NetworkModule networkModule;

    public final OkHttpClientBuilderFactory builderProvider;

    public OkHttpClientFactory(final NetworkModule networkModule,
                               final OkHttpClientBuilderFactory builderProvider) {
        this.networkModule = networkModule;
        this.builderProvider = builderProvider;
    }

    @Override
    public OkHttpClient get() {
        final NetworkModule networkModule= this.networkModule;
        final OkHttpClient.Builder builder = this.builderProvider.get();
        // provideOkHttpClient is static, so this dereference alone makes a null module fail.
        networkModule.getClass();
        final OkHttpClient result = Preconditions.checkNotNullFromProvides(NetworkModule.provideOkHttpClient(builder));;
        return result;
    }

}
