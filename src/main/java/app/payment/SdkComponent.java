/*
 * Dagger component wired by hand: the constructor stores the context and three modules, then
 * initBindings chains the factories so each one can take those built before it. The context,
 * certificate list, TLS context, payment flags, image loader and store are each kept as a single
 * instance through InstanceFactory or DoubleCheck. The utility object and the OkHttp chain come
 * from plain factories and run again on every request.
 */
package app.payment;

import android.content.Context;

import coil.ImageLoader;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class SdkComponent implements AppComponent2 {
    public final SdkComponent component = this;

    public Provider<TlsContextProvider> tlsProvider;

    public Provider<SdkStore> sdkStoreProvider;

    public Factory contextProvider;

    public ApiCallHandlerFactory storeModule;

    public ModuleFactory module;

    public SPayApiFactory paymentModule;

    public Provider<PaymentFlags> paymentFlagsProvider;

    public Provider<ImageLoader> imageLoaderProvider;

    public OkHttpClientFactory okHttpClientProvider;

    public final Context context;

    public final NetworkModule networkModule;

    public PageTitleApiFactory storageModule;

    public final FeatureModule cardModule;

    public final AnalyticsModule sessionModule;

    /**
     * contextProvider must be assigned before this.contextProvider is read for the TLS and image
     * loader factories, or they would receive null. Likewise, each local factory must be declared
     * above the factory that takes it.
     */
    public final void initBindings(final SdkModule sdkModule,
                                   final ProviderModule providerModule,
                                   final ConfigModule configModule,
                                   final NetworkModule networkModule,
                                   final AnalyticsModule mainModule,
                                   final FeatureModule cardModule,
                                   final AppModule appModule,
                                   final Context context,
                                   final List<Integer> certificates) {
        this.contextProvider = InstanceFactory.create(context);
        final Factory certificatesProvider = InstanceFactory.create(certificates);
        // DoubleCheck runs the factory once and caches the result, so everyone who uses
        // tlsProvider shares one TLS context.
        this.tlsProvider = DoubleCheck.provider((Provider)(new CertsPinnerFactory(providerModule, this.contextProvider, certificatesProvider)));
        this.paymentFlagsProvider = DoubleCheck.provider((Provider)(new SdkStoreFactory(sdkModule)));
        // Not cached: ModuleFactory makes a new utility object on every get. The same factory is
        // also stored in the module field.
        final ModuleFactory moduleFactory = this.module = new ModuleFactory(mainModule);
        final DynatraceFactory dynatraceFactory = new DynatraceFactory(cardModule, moduleFactory);
        final InterceptorFactory interceptorFactory = new InterceptorFactory(networkModule, dynatraceFactory);
        final LoggingInterceptorFactory loggingInterceptorFactory = new LoggingInterceptorFactory(networkModule);
        final OkHttpClientBuilderFactory okHttpClientBuilderFactory = new OkHttpClientBuilderFactory(networkModule, this.tlsProvider, interceptorFactory, loggingInterceptorFactory);
        // Left unwrapped, so each get runs the builder chain again; the image loader below is
        // cached by DoubleCheck, so its factory runs only once.
        final OkHttpClientFactory okHttpClientFactory = this.okHttpClientProvider = new OkHttpClientFactory(networkModule, okHttpClientBuilderFactory);
        this.imageLoaderProvider = DoubleCheck.provider((Provider)(new ImageLoaderFactory(appModule, this.contextProvider, okHttpClientFactory)));
        // One store per component, shared by everything that is given sdkStoreProvider.
        this.sdkStoreProvider = DoubleCheck.provider((Provider)(new DefaultSdkFactory(configModule)));
        final RetrofitFactory retrofitFactory = new RetrofitFactory(networkModule, okHttpClientFactory);
        this.paymentModule = new SPayApiFactory(networkModule, retrofitFactory);
        this.storeModule = new ApiCallHandlerFactory(cardModule);
        final RetrofitFactory2 retrofitFactory2 = new RetrofitFactory2(networkModule, okHttpClientFactory);
        this.storageModule = new PageTitleApiFactory(networkModule, retrofitFactory2);
    }

    public final Base64ImageLoader config() {
        // The image loader is shared through DoubleCheck, but the wrapper built around it is new
        // on each call.
        final Base64ImageLoader result = new Base64ImageLoader(this.context, this.imageLoaderProvider.get());;
        return result;
    }

    /**
     * Builds a new utility object on each call, as ModuleFactory.get does, without going through
     * the module field; getClass makes a null sessionModule fail first.
     */
    public final DynatraceUtil mainModule() {
        this.sessionModule.getClass();
        final DynatraceUtil result = Preconditions.checkNotNullFromProvides(new DynatraceUtil());;
        return result;
    }

    public SdkComponent(final SdkModule sdkModule,
                        final ProviderModule providerModule,
                        final ConfigModule configModule,
                        final NetworkModule networkModule,
                        final AnalyticsModule mainModule,
                        final FeatureModule cardModule,
                        final AppModule appModule,
                        final Context context,
                        final List<Integer> certificates) {
        // Four final fields are set here; every other field stays null until initBindings fills
        // it.
        this.networkModule = networkModule;
        this.cardModule = cardModule;
        this.sessionModule = mainModule;
        this.context = context;
        this.initBindings(sdkModule, providerModule, configModule, networkModule, mainModule, cardModule, appModule, context, certificates);
    }
}
