/*
 * Dagger factory that takes a value from configProvider on each call and passes it to the network
 * module to build the session interceptor. A null result is rejected.
 */
package app.payment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class InterceptorFactory implements Factory<Interceptor> {
    public final NetworkModule networkModule;

    public final DynatraceFactory configProvider;

    public InterceptorFactory(final NetworkModule networkModule,
                              final DynatraceFactory configProvider) {
        this.networkModule = networkModule;
        this.configProvider = configProvider;
    }

    @Override
    public Interceptor get() {
        // Nothing is cached here, so the module's provideSessionInterceptor is called again on
        // every get.
        final Interceptor result = Preconditions.checkNotNullFromProvides(this.networkModule.provideSessionInterceptor(this.configProvider.get()));;
        return result;
    }
}
