/*
 * Dagger factory that collects the TLS context, the session interceptor and the logging
 * interceptor from their providers. It passes them to the network module's static builder method
 * and returns the OkHttp builder it makes, rejecting null.
 */
package app.payment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientBuilderFactory implements Factory<OkHttpClient.Builder> {

    public final Provider<TlsContextProvider> tlsProvider;
    public final NetworkModule networkModule;
    public final InterceptorFactory interceptorFactory;
    public final LoggingInterceptorFactory loggingInterceptorFactory;


    public OkHttpClientBuilderFactory(NetworkModule networkModule, Provider<TlsContextProvider> tlsProvider, InterceptorFactory interceptorFactory, LoggingInterceptorFactory loggingInterceptorFactory) {
        this.networkModule = networkModule;
        this.tlsProvider = tlsProvider;
        this.interceptorFactory = interceptorFactory;
        this.loggingInterceptorFactory = loggingInterceptorFactory;
    }

    @Override
    public OkHttpClient.Builder get() {
        NetworkModule networkModule = this.networkModule;
        // In SdkComponent, tlsProvider is wrapped in DoubleCheck, so this is the same TLS context
        // every time. InterceptorFactory, by contrast, calls its module again on each get.
        TlsContextProvider tlsContextProvider = (TlsContextProvider) this.tlsProvider.get();
        Interceptor interceptor = (Interceptor) this.interceptorFactory.get();
        HttpLoggingInterceptor httpLoggingInterceptor = (HttpLoggingInterceptor) this.loggingInterceptorFactory.get();
        // The builder method below is static, so this dereference is the only thing that makes a
        // null module fail.
        networkModule.getClass();
        return (OkHttpClient.Builder) Preconditions.checkNotNullFromProvides(NetworkModule.provideOkHttpClientBuilder(tlsContextProvider, interceptor, httpLoggingInterceptor));
    }
}
