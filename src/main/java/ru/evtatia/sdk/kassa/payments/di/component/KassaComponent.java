/*
 * Builds the payment SDK's object graph using Dagger's runtime classes. Each dependency gets a
 * provider, and all providers except the three InstanceFactory ones are wrapped in DoubleCheck, so
 * each creates its object on the first get() and returns that same object afterwards. The
 * constructor stores the context, test parameters and ParamsModule, then calls initialize.
 * initialize builds every provider from the passed modules and from providers made before it, so
 * no dependency object is created until a caller asks for one. PaymentSubcomponent reads the
 * public provider fields directly and builds its own providers on top of them.
 */
package ru.evtatia.sdk.kassa.payments.di.component;

import android.content.Context;

import com.yandex.metrica.IReporter;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.evtatia.sdk.kassa.payments.api.ApiClient;
import ru.evtatia.sdk.kassa.payments.api.failures.ApiFailureMapper;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters;
import ru.evtatia.sdk.kassa.payments.config.ConfigSource;
import ru.evtatia.sdk.kassa.payments.config.ConfigStore;
import ru.evtatia.sdk.kassa.payments.config.ConfigStoreFactory_Factory;
import ru.evtatia.sdk.kassa.payments.di.module.ApiClientFactoryModule_ApiClientFactoryFactory;
import ru.evtatia.sdk.kassa.payments.di.module.ApiFailureModule_ApiFailureMapperFactory;
import ru.evtatia.sdk.kassa.payments.di.module.ApiModule;
import ru.evtatia.sdk.kassa.payments.di.module.AppModule;
import ru.evtatia.sdk.kassa.payments.di.module.ClientModule;
import ru.evtatia.sdk.kassa.payments.di.module.ConfigModule_OkHttpClientFactory;
import ru.evtatia.sdk.kassa.payments.di.module.ContextModule_YooProfilerFactory;
import ru.evtatia.sdk.kassa.payments.di.module.ErrorFormatterModule_ErrorFormatterFactory;
import ru.evtatia.sdk.kassa.payments.di.module.HttpClientModule_ProvideHttpClientFactoryFactory;
import ru.evtatia.sdk.kassa.payments.di.module.MetricsEventModule_ProvideMetricsEventSenderFactory;
import ru.evtatia.sdk.kassa.payments.di.module.MetricsHolderModule;
import ru.evtatia.sdk.kassa.payments.di.module.MetricsModule_MetricsProviderFactory;
import ru.evtatia.sdk.kassa.payments.di.module.MetricsReporterModule_ProvideMetricsCollectorFactory;
import ru.evtatia.sdk.kassa.payments.di.module.MetricsSenderModule_MetricsSenderFactory;
import ru.evtatia.sdk.kassa.payments.di.module.MetricsStoreModule_ProvideMetricsReporterFactory;
import ru.evtatia.sdk.kassa.payments.di.module.NavigationModule_PaymentDataFactory;
import ru.evtatia.sdk.kassa.payments.di.module.NavigatorModule_NavigatorFactory;
import ru.evtatia.sdk.kassa.payments.di.module.NetworkModule2;
import ru.evtatia.sdk.kassa.payments.di.module.ParamsHolder;
import ru.evtatia.sdk.kassa.payments.di.module.ParamsModule;
import ru.evtatia.sdk.kassa.payments.di.module.PaymentDataModule_PaymentDataFactory;
import ru.evtatia.sdk.kassa.payments.di.module.PaymentOptionModule_PaymentOptionFactory;
import ru.evtatia.sdk.kassa.payments.di.module.PaymentRepoModule_PaymentRepositoryFactory;
import ru.evtatia.sdk.kassa.payments.di.module.PaymentScreenModule;
import ru.evtatia.sdk.kassa.payments.di.module.PaymentServiceModule_PaymentBuilderFactory;
import ru.evtatia.sdk.kassa.payments.di.module.ReporterModule;
import ru.evtatia.sdk.kassa.payments.di.module.ReporterProviderModule_ReporterFactory;
import ru.evtatia.sdk.kassa.payments.di.module.SecureHttpModule_SecureHttpClientFactory;
import ru.evtatia.sdk.kassa.payments.di.module.SecureKeyModule_SecureKeyHolderFactory;
import ru.evtatia.sdk.kassa.payments.di.module.SecureManagerModule_SecureChallengeStoreFactory;
import ru.evtatia.sdk.kassa.payments.di.module.SecureModule;
import ru.evtatia.sdk.kassa.payments.di.module.SecureRepositoryModule_SecureServiceFactory;
import ru.evtatia.sdk.kassa.payments.di.module.SecureServiceModule;
import ru.evtatia.sdk.kassa.payments.di.module.SecureSettingsModule_SecureLauncherFactory;
import ru.evtatia.sdk.kassa.payments.di.module.SecureSettingsProviderModule_SecureSettingsProviderFactory;
import ru.evtatia.sdk.kassa.payments.di.module.TestModule;
import ru.evtatia.sdk.kassa.payments.di.module.TmxHttpModule_TmxHttpClientFactory;
import ru.evtatia.sdk.kassa.payments.di.module.TmxProfilerModule_ProvideProfilerFactory;
import ru.evtatia.sdk.kassa.payments.errorFormatter.ErrorFormatter;
import ru.evtatia.sdk.kassa.payments.http.HttpClientFactory;
import ru.evtatia.sdk.kassa.payments.metrics.MetricsCollector;
import ru.evtatia.sdk.kassa.payments.metrics.MetricsEventSender;
import ru.evtatia.sdk.kassa.payments.metrics.MetricsProvider;
import ru.evtatia.sdk.kassa.payments.metrics.MetricsReporter;
import ru.evtatia.sdk.kassa.payments.metrics.MetricsSender;
import ru.evtatia.sdk.kassa.payments.navigation.Navigator;
import ru.evtatia.sdk.kassa.payments.payment.PaymentBuilder;
import ru.evtatia.sdk.kassa.payments.payment.PaymentConfig;
import ru.evtatia.sdk.kassa.payments.payment.PaymentData;
import ru.evtatia.sdk.kassa.payments.payment.PaymentRepository;
import ru.evtatia.sdk.kassa.payments.paymentOptionList.PaymentOptionListHolder;
import ru.evtatia.sdk.kassa.payments.secure.SecureChallengeStore;
import ru.evtatia.sdk.kassa.payments.secure.SecureKeyHolder;
import ru.evtatia.sdk.kassa.payments.secure.SecureLauncher;
import ru.evtatia.sdk.kassa.payments.secure.SecureRepository;
import ru.evtatia.sdk.kassa.payments.secure.SecureService;
import ru.evtatia.sdk.kassa.payments.tmx.TmxProfiler;
import ru.evtatia.sdk.yooprofiler.YooProfiler;

/**
 * One instance shares each memoized object among all consumers of that provider. Two components
 * built from the same modules hold separate objects.
 */
public final class KassaComponent {
    /**
     * Returns the session id passed to the constructor. Only the tmx and secure HTTP client
     * factories take it.
     */
    public Factory sessionIdFactory;
    /**
     * An OkHttpClient built with the session id and secureService, unlike okHttpClient. apiClient
     * and PaymentSubcomponent's repository and bank list factories are handed this provider.
     */
    public Provider<OkHttpClient> tmxHttpClient;
    public Provider<ApiClient> apiClient;
    /**
     * Returns the Context given to the constructor. Most other factories take it.
     */
    public Factory contextFactory;
    public Provider<TmxProfiler> tmxProfiler;
    public Provider<Navigator> navigator;
    public Provider<MetricsReporter> metricsReporter;
    public Provider<MetricsCollector> metricsCollector;
    public Provider<HttpClientFactory> httpClientFactory;
    public Provider<IReporter> reporter;
    /**
     * Returns the TestParameters passed in. Many factories, including navigator, metricsReporter,
     * the three OkHttpClient ones and paymentBuilder, take it.
     */
    public Factory testParametersFactory;
    /**
     * Built from configSource with okHttpClient, metricsEventSender and apiFailureMapper.
     * httpClientFactory and PaymentSubcomponent's sberPayConfirmation both take this same
     * provider, so they share one ConfigStore.
     */
    public Provider<ConfigStore> configStore;
    /**
     * The client handed to configStore. It is made from the context and test parameters only, with
     * no session id or secureService.
     */
    public Provider<OkHttpClient> okHttpClient;
    public Provider<MetricsProvider> metricsProvider;
    /**
     * Not a provider but a plain object, created once in initialize and passed as-is to the secure
     * and payment factories.
     */
    public ParamsHolder paramsHolder;
    public Provider<YooProfiler> yooProfiler;
    public Provider<PaymentConfig> paymentConfig;
    public Provider<MetricsSender> metricsSender;
    /**
     * Depends on paramsHolder, secureChallengeStore and secureLauncher. paymentBuilder and both
     * session-aware HTTP clients take it.
     */
    public Provider<SecureService> secureService;
    public Provider<SecureKeyHolder> secureKeyHolder;
    /**
     * Filled by the secure settings provider factory. secureChallengeStore and secureLauncher both
     * take it.
     */
    public Provider<SecureRepository> secureRepository;
    public Provider<PaymentOptionListHolder> paymentOptionListHolder;
    public Provider<SecureChallengeStore> secureChallengeStore;
    public Provider<PaymentRepository> paymentRepository;
    public Provider<OkHttpClient> secureHttpClient;
    public Provider<ApiFailureMapper> apiFailureMapper;
    public Provider<SecureLauncher> secureLauncher;
    public Provider<PaymentBuilder> paymentBuilder;
    public Provider<ErrorFormatter> errorFormatter;
    public Provider<PaymentData> paymentData;
    public Provider<MetricsEventSender> metricsEventSender;
    public final ParamsModule paramsModule;
    public final Context context;
    public final TestParameters testParameters;

    /**
     * Sets the three final fields before initialize runs. When construction returns, every
     * provider field is assigned, though no provider has created its object yet.
     */
    public KassaComponent(ParamsModule paramsModule, AppModule appModule, PaymentScreenModule paymentScreenModule, MetricsHolderModule metricsHolderModule, NetworkModule2 networkModule, ClientModule clientModule, ApiModule apiModule, ConfigSource configSource, SecureModule secureModule, SecureServiceModule secureServiceModule, ReporterModule reporterModule, TestModule testModule, Context context, TestParameters testParameters, String sessionId) {
        this.context = context;
        this.testParameters = testParameters;
        this.paramsModule = paramsModule;
        initialize(appModule,
                paymentScreenModule,
                metricsHolderModule,
                networkModule,
                clientModule,
                apiModule,
                configSource,
                secureModule,
                secureServiceModule,
                reporterModule,
                testModule,
                context,
                testParameters,
                sessionId);
    }

    /**
     * Assigns every provider field in dependency order, because each factory is given providers
     * created on earlier lines. Moving a line above the fields it reads would hand that factory a
     * still-null field. The unchecked suppression covers the raw Factory fields passed where typed
     * providers are expected.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final AppModule appModule, final PaymentScreenModule paymentScreenModule, final MetricsHolderModule metricsHolderModule, final NetworkModule2 networkModule, final ClientModule clientModule, final ApiModule apiModule, final ConfigSource configSource, final SecureModule secureModule, final SecureServiceModule secureServiceModule, final ReporterModule reporterModule, final TestModule testModule, final Context context, final TestParameters testParameters, final String sessionId) {
        // Set first because reporter and most later factories take the context.
        this.contextFactory = InstanceFactory.create(context);
        // Every metrics provider below takes this reporter, so it has to exist before them.
        this.reporter = DoubleCheck.provider(new ReporterProviderModule_ReporterFactory(reporterModule, this.contextFactory));
        this.metricsProvider = DoubleCheck.provider(new MetricsModule_MetricsProviderFactory(metricsHolderModule, this.reporter));
        this.testParametersFactory = InstanceFactory.create(testParameters);
        this.navigator = DoubleCheck.provider(new NavigatorModule_NavigatorFactory(apiModule, this.contextFactory, this.testParametersFactory));
        // Comes before paymentConfig and paymentRepository, which both take this provider and so
        // share one PaymentData object.
        this.paymentData = DoubleCheck.provider(new NavigationModule_PaymentDataFactory(paymentScreenModule));
        this.paymentConfig = DoubleCheck.provider(new PaymentOptionModule_PaymentOptionFactory(paymentScreenModule, this.paymentData));
        this.errorFormatter = DoubleCheck.provider(new ErrorFormatterModule_ErrorFormatterFactory(apiModule, this.contextFactory));
        this.metricsCollector = DoubleCheck.provider(new MetricsReporterModule_ProvideMetricsCollectorFactory(metricsHolderModule, this.reporter));
        this.metricsReporter = DoubleCheck.provider(new MetricsStoreModule_ProvideMetricsReporterFactory(metricsHolderModule, this.reporter, this.testParametersFactory, this.contextFactory));
        // Created directly rather than memoized through DoubleCheck. The one object is shared by
        // secureRepository, secureService and paymentBuilder.
        this.paramsHolder = new ParamsHolder(appModule, this.contextFactory, this.testParametersFactory);
        this.secureRepository = DoubleCheck.provider(new SecureSettingsProviderModule_SecureSettingsProviderFactory(secureModule, this.paramsHolder));
        this.metricsSender = DoubleCheck.provider(new MetricsSenderModule_MetricsSenderFactory(metricsHolderModule, this.reporter));
        // Takes metricsSender, so metricsSender is assigned just above it.
        this.secureKeyHolder = DoubleCheck.provider(new SecureKeyModule_SecureKeyHolderFactory(secureModule, this.contextFactory, this.metricsSender));
        // The challenge store and the launcher take the same secureRepository and secureKeyHolder
        // providers, so both work on one repository object and one key holder object.
        this.secureChallengeStore = DoubleCheck.provider(new SecureManagerModule_SecureChallengeStoreFactory(secureModule, this.secureRepository, this.secureKeyHolder));
        this.secureLauncher = DoubleCheck.provider(new SecureSettingsModule_SecureLauncherFactory(secureModule, this.secureRepository, this.secureKeyHolder));
        // Placed after the challenge store and launcher it takes, and before paymentBuilder and
        // the two session-aware HTTP clients that take it.
        this.secureService = DoubleCheck.provider(new SecureRepositoryModule_SecureServiceFactory(secureServiceModule, this.paramsHolder, this.secureChallengeStore, this.secureLauncher));
        this.paymentBuilder = DoubleCheck.provider(new PaymentServiceModule_PaymentBuilderFactory(testModule, this.secureService, this.paramsHolder, this.testParametersFactory));
        this.metricsEventSender = DoubleCheck.provider(new MetricsEventModule_ProvideMetricsEventSenderFactory(metricsHolderModule, this.testParametersFactory, this.contextFactory, this.reporter));
        this.okHttpClient = DoubleCheck.provider(new ConfigModule_OkHttpClientFactory(networkModule, this.contextFactory, this.testParametersFactory));
        this.apiFailureMapper = DoubleCheck.provider(new ApiFailureModule_ApiFailureMapperFactory(apiModule));
        // okHttpClient, metricsEventSender and apiFailureMapper must all be assigned above this
        // line. httpClientFactory then takes this provider.
        this.configStore = DoubleCheck.provider(new ConfigStoreFactory_Factory(configSource, this.contextFactory, this.metricsEventSender, this.testParametersFactory, this.okHttpClient, this.apiFailureMapper));
        this.httpClientFactory = DoubleCheck.provider(new HttpClientModule_ProvideHttpClientFactoryFactory(clientModule, this.testParametersFactory, this.configStore));
        // Assigned just before the first factory that takes it.
        this.sessionIdFactory = InstanceFactory.create(sessionId);
        this.tmxHttpClient = DoubleCheck.provider(new TmxHttpModule_TmxHttpClientFactory(networkModule, this.contextFactory, this.testParametersFactory, this.sessionIdFactory, this.secureService));
        // Combines httpClientFactory, tmxHttpClient and apiFailureMapper. PaymentSubcomponent
        // passes this provider to its SberPay, gateway and confirmation API factories.
        this.apiClient = DoubleCheck.provider(new ApiClientFactoryModule_ApiClientFactoryFactory(apiModule, this.httpClientFactory, this.tmxHttpClient, this.apiFailureMapper));
        this.paymentRepository = DoubleCheck.provider(new PaymentRepoModule_PaymentRepositoryFactory(paymentScreenModule, this.paymentData));
        this.paymentOptionListHolder = DoubleCheck.provider(new PaymentDataModule_PaymentDataFactory(paymentScreenModule));
        this.tmxProfiler = DoubleCheck.provider(new TmxProfilerModule_ProvideProfilerFactory(apiModule));
        this.yooProfiler = DoubleCheck.provider(new ContextModule_YooProfilerFactory(apiModule, this.contextFactory));
        // Takes the same inputs as tmxHttpClient through a different factory. No factory in
        // initialize takes it, so its position at the end does not matter.
        this.secureHttpClient = DoubleCheck.provider(new SecureHttpModule_SecureHttpClientFactory(networkModule, this.contextFactory, this.testParametersFactory, this.sessionIdFactory, this.secureService));
    }
}
