package android.matchclub.ru.matchtv.di;

import android.content.Context;
import android.matchclub.ru.matchtv.billing.BillingRepository;
import android.matchclub.ru.matchtv.billing.IBillingRepository;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.interactor.AuthInteractor_MembersInjector;
import android.matchclub.ru.matchtv.interactor.PurchaseFlowInteractor;
import android.matchclub.ru.matchtv.interactor.PurchaseInteractor;
import android.matchclub.ru.matchtv.interactor.PurchaseInteractor_MembersInjector;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMain;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.api.ApiTracking;
import android.matchclub.ru.matchtv.rest.api.ApiTrackingImpl;
import android.matchclub.ru.matchtv.ui.activate.ActivateFragmentV2k;
import android.matchclub.ru.matchtv.ui.activate.ActivateFragmentV2k_MembersInjector;
import android.matchclub.ru.matchtv.ui.activate.ActivatePresenter;
import android.matchclub.ru.matchtv.ui.activate.ActivatePresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.channels.ChannelsPresenter;
import android.matchclub.ru.matchtv.ui.channels.ChannelsPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.channels.ChannelsV3Presenter;
import android.matchclub.ru.matchtv.ui.channels.ChannelsV3Presenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.channels.VariantProductsPresenter;
import android.matchclub.ru.matchtv.ui.channels.VariantProductsPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.deactivate.DeactivatePresenter;
import android.matchclub.ru.matchtv.ui.deactivate.DeactivatePresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.main.MainFragmentPresenter;
import android.matchclub.ru.matchtv.ui.main.MainFragmentPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.main.NavMenuPresenter;
import android.matchclub.ru.matchtv.ui.main.NavMenuPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvPresenter;
import android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.playerV1.PlayerOnlinePresenter;
import android.matchclub.ru.matchtv.ui.playerV1.PlayerOnlinePresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.playerV1.VideoPlayerValvoroPresenter;
import android.matchclub.ru.matchtv.ui.playerV1.VideoPlayerValvoroPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.products.ProductsPresenter;
import android.matchclub.ru.matchtv.ui.products.ProductsPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.profile.ProfilePresenter;
import android.matchclub.ru.matchtv.ui.profile.ProfilePresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.profile.SubscribePresenter;
import android.matchclub.ru.matchtv.ui.profile.SubscribePresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsPresenter;
import android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.rows.profile.ProfileRowsFragmentsPresenter;
import android.matchclub.ru.matchtv.ui.rows.profile.ProfileRowsFragmentsPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.rows.tvprograms.TVProgramsRowsFragmentPresenter;
import android.matchclub.ru.matchtv.ui.rows.tvprograms.TVProgramsRowsFragmentPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.splash.SplashActivity;
import android.matchclub.ru.matchtv.ui.splash.SplashActivity_MembersInjector;
import android.matchclub.ru.matchtv.ui.subscriptions.ProfileSubscribePresenter;
import android.matchclub.ru.matchtv.ui.subscriptions.ProfileSubscribePresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.translations.TranslationsPresenter;
import android.matchclub.ru.matchtv.ui.translations.TranslationsPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.variant_purchase.VariantsProductsPresenterV1;
import android.matchclub.ru.matchtv.ui.variant_purchase.VariantsProductsPresenterV1_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

/**
 * Entry point for the app-wide component. Only builder() creates it; the private constructor keeps
 * the class from being instantiated.
 */
public final class DaggerAppComponent {
  private DaggerAppComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects module instances before build(). Every setter rejects null with a
   * NullPointerException, so a module can't be cleared once set. A module set twice keeps the last
   * value.
   */
  public static final class Builder {
    private ContextModule contextModule;

    private CompositeDisposableModule compositeDisposableModule;

    private ApiModule apiModule;

    private ApiServicesModule apiServicesModule;

    private RetrofitModule retrofitModule;

    private PreferenceHelperModule preferenceHelperModule;

    private AuthInteractorModule authInteractorModule;

    private BillingRepositoryModule billingRepositoryModule;

    private PurchaseFlowInteractorModule purchaseFlowInteractorModule;

    private Builder() {}

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder compositeDisposableModule(CompositeDisposableModule compositeDisposableModule) {
      this.compositeDisposableModule = Preconditions.checkNotNull(compositeDisposableModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder apiServicesModule(ApiServicesModule apiServicesModule) {
      this.apiServicesModule = Preconditions.checkNotNull(apiServicesModule);
      return this;
    }

    public Builder retrofitModule(RetrofitModule retrofitModule) {
      this.retrofitModule = Preconditions.checkNotNull(retrofitModule);
      return this;
    }

    public Builder preferenceHelperModule(PreferenceHelperModule preferenceHelperModule) {
      this.preferenceHelperModule = Preconditions.checkNotNull(preferenceHelperModule);
      return this;
    }

    public Builder authInteractorModule(AuthInteractorModule authInteractorModule) {
      this.authInteractorModule = Preconditions.checkNotNull(authInteractorModule);
      return this;
    }

    /**
     * @deprecated The module instance is not used in the component; this method is a no-op.
     */
    @Deprecated
    public Builder purchaseInteractorModule(PurchaseInteractorModule purchaseInteractorModule) {
      Preconditions.checkNotNull(purchaseInteractorModule);
      return this;
    }

    public Builder billingRepositoryModule(BillingRepositoryModule billingRepositoryModule) {
      this.billingRepositoryModule = Preconditions.checkNotNull(billingRepositoryModule);
      return this;
    }

    public Builder purchaseFlowInteractorModule(
        PurchaseFlowInteractorModule purchaseFlowInteractorModule) {
      this.purchaseFlowInteractorModule = Preconditions.checkNotNull(purchaseFlowInteractorModule);
      return this;
    }

    /**
     * ContextModule is the only required module: build() throws IllegalStateException if it was
     * never set. Every other module falls back to a new default instance, so callers only need to
     * set a module when it must be configured or replaced.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      if (compositeDisposableModule == null) {
        this.compositeDisposableModule = new CompositeDisposableModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (apiServicesModule == null) {
        this.apiServicesModule = new ApiServicesModule();
      }
      if (retrofitModule == null) {
        this.retrofitModule = new RetrofitModule();
      }
      if (preferenceHelperModule == null) {
        this.preferenceHelperModule = new PreferenceHelperModule();
      }
      if (authInteractorModule == null) {
        this.authInteractorModule = new AuthInteractorModule();
      }
      if (billingRepositoryModule == null) {
        this.billingRepositoryModule = new BillingRepositoryModule();
      }
      if (purchaseFlowInteractorModule == null) {
        this.purchaseFlowInteractorModule = new PurchaseFlowInteractorModule();
      }
      // The builder hands its module instances over without copying. Calling build() twice gives
      // two components that share the same module objects but hold separate scoped providers.
      return new AppComponentImpl(contextModule, compositeDisposableModule, apiModule, apiServicesModule, retrofitModule, preferenceHelperModule, authInteractorModule, billingRepositoryModule, purchaseFlowInteractorModule);
    }
  }

  /**
   * Holds one scoped provider per binding. Every type obtained through these providers is a single
   * instance for the life of this component. The composite disposable and the scheduler provider
   * are the exception: their module methods are called anew on each injection.
   */
  private static final class AppComponentImpl implements AppComponent {
    private final CompositeDisposableModule compositeDisposableModule;

    private final AppComponentImpl appComponentImpl = this;

    private Provider<PreferenceHelper> providePreferenceHelperProvider;

    private Provider<Context> provideContextProvider;

    private Provider<ApiMainImpl> provideApiMainServiceImplProvider;

    private Provider<ApiMain> provideApiMainServiceProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<AuthInteractor> provideAuthInteractorProvider;

    private Provider<ApiTrackingImpl> provideApiMain1ServiceImplProvider;

    private Provider<ApiTracking> provideApiMain1ServiceProvider;

    private Provider<Retrofit> provideRetrofit1Provider;

    private Provider<PurchaseFlowInteractor> provideAPurchaseFlowInteractorProvider;

    private Provider<IBillingRepository> provideBillingRepositoryProvider;

    private AppComponentImpl(
        ContextModule contextModuleParam,
        CompositeDisposableModule compositeDisposableModuleParam,
        ApiModule apiModuleParam,
        ApiServicesModule apiServicesModuleParam,
        RetrofitModule retrofitModuleParam,
        PreferenceHelperModule preferenceHelperModuleParam,
        AuthInteractorModule authInteractorModuleParam,
        BillingRepositoryModule billingRepositoryModuleParam,
        PurchaseFlowInteractorModule purchaseFlowInteractorModuleParam) {
      // Only this module is kept as a field, because its provide methods are called directly
      // during injection instead of through a cached provider.
      this.compositeDisposableModule = compositeDisposableModuleParam;
      initialize(contextModuleParam, compositeDisposableModuleParam, apiModuleParam, apiServicesModuleParam, retrofitModuleParam, preferenceHelperModuleParam, authInteractorModuleParam, billingRepositoryModuleParam, purchaseFlowInteractorModuleParam);

    }

    // Scoped providers are shared, so each dependency is created once per component.
    @SuppressWarnings("unchecked")
    private void initialize(final ContextModule contextModuleParam,
        final CompositeDisposableModule compositeDisposableModuleParam,
        final ApiModule apiModuleParam, final ApiServicesModule apiServicesModuleParam,
        final RetrofitModule retrofitModuleParam,
        final PreferenceHelperModule preferenceHelperModuleParam,
        final AuthInteractorModule authInteractorModuleParam,
        final BillingRepositoryModule billingRepositoryModuleParam,
        final PurchaseFlowInteractorModule purchaseFlowInteractorModuleParam) {
      // The order matters: each factory captures the provider fields it depends on at this moment.
      // A provider must be assigned before any later line that passes it in, or the dependent
      // factory would capture null. Context comes first because almost every other binding needs
      // it.
      this.provideContextProvider = DoubleCheck.provider(ContextModule_ProvideContextFactory.create(contextModuleParam));
      this.providePreferenceHelperProvider = DoubleCheck.provider(PreferenceHelperModule_ProvidePreferenceHelperFactory.create(preferenceHelperModuleParam, provideContextProvider));
      // Retrofit and Retrofit1 are two separate scoped instances built from the same module and
      // Context. ApiMain is built on the first, and ApiTracking on the second, so the two services
      // never share a Retrofit.
      this.provideRetrofitProvider = DoubleCheck.provider(RetrofitModule_ProvideRetrofitFactory.create(retrofitModuleParam, provideContextProvider));
      // The plain ApiMain service is created first and then wrapped by ApiMainImpl. Injection
      // sites receive only the Impl, and obtaining it triggers creation of Retrofit and ApiMain on
      // first use.
      this.provideApiMainServiceProvider = DoubleCheck.provider(ApiServicesModule_ProvideApiMainServiceFactory.create(apiServicesModuleParam, provideRetrofitProvider));
      this.provideApiMainServiceImplProvider = DoubleCheck.provider(ApiModule_ProvideApiMainServiceImplFactory.create(apiModuleParam, provideApiMainServiceProvider));
      this.provideAuthInteractorProvider = DoubleCheck.provider(AuthInteractorModule_ProvideAuthInteractorFactory.create(authInteractorModuleParam, provideContextProvider));
      // Follows the same chain as the ApiMain lines above, but for ApiTracking. "Tracking" members
      // get ApiTrackingImpl from this chain.
      this.provideRetrofit1Provider = DoubleCheck.provider(RetrofitModule_ProvideRetrofit1Factory.create(retrofitModuleParam, provideContextProvider));
      this.provideApiMain1ServiceProvider = DoubleCheck.provider(ApiServicesModule_ProvideApiMain1ServiceFactory.create(apiServicesModuleParam, provideRetrofit1Provider));
      this.provideApiMain1ServiceImplProvider = DoubleCheck.provider(ApiModule_ProvideApiMain1ServiceImplFactory.create(apiModuleParam, provideApiMain1ServiceProvider));
      this.provideAPurchaseFlowInteractorProvider = DoubleCheck.provider(PurchaseFlowInteractorModule_ProvideAPurchaseFlowInteractorFactory.create(purchaseFlowInteractorModuleParam, provideContextProvider));
      this.provideBillingRepositoryProvider = DoubleCheck.provider(BillingRepositoryModule_ProvideBillingRepositoryFactory.create(billingRepositoryModuleParam, provideContextProvider));
    }

    @Override
    public void inject(BillingRepository billingRepository) {
    }

    @Override
    public Context getContext() {
      return provideContextProvider.get();
    }


    @Override
    public void inject(ChannelsRowsFragmentsPresenter channelsRowsFragmentsPresenter) {
      injectChannelsRowsFragmentsPresenter(channelsRowsFragmentsPresenter);
    }

    @Override
    public void inject(AuthInteractor interactor) {
      injectAuthInteractor(interactor);
    }

    @Override
    public void inject(PurchaseInteractor interactor) {
      injectPurchaseInteractor(interactor);
    }

    @Override
    public void inject(ActivatePresenter presenter) {
      injectActivatePresenter(presenter);
    }


    @Override
    public void inject(MainFragmentPresenter presenter) {
      injectMainFragmentPresenter(presenter);
    }

    @Override
    public void inject(PlayerOnlinePresenter presenter) {
      injectPlayerOnlinePresenter(presenter);
    }





    @Override
    public void inject(ProfileSubscribePresenter presenter) {
      injectProfileSubscribePresenter(presenter);
    }


    @Override
    public void inject(DeactivatePresenter presenter) {
      injectDeactivatePresenter(presenter);
    }


    @Override
    public void inject(ProductsPresenter presenter) {
      injectProductsPresenter(presenter);
    }

    @Override
    public void inject(SplashActivity activity) {
      injectSplashActivity(activity);
    }



    @Override
    public void inject(TVProgramsRowsFragmentPresenter presenter) {
      injectTVProgramsRowsFragmentPresenter(presenter);
    }



    @Override
    public void inject(ProfilePpvPresenter presenter) {
      injectProfilePpvPresenter(presenter);
    }




    @Override
    public void inject(ProfileRowsFragmentsPresenter presenter) {
      injectProfileRowsFragmentsPresenter(presenter);
    }


    @Override
    public void inject(ChannelsPresenter presenter) {
      injectChannelsPresenter(presenter);
    }



    @Override
    public void inject(TranslationsPresenter presenter) {
      injectTranslationsPresenter(presenter);
    }




    @Override
    public void inject(ProfilePresenter presenter) {
      injectProfilePresenter(presenter);
    }

    @Override
    public void inject(SubscribePresenter presenter) {
      injectSubscribePresenter(presenter);
    }







    @Override
    public void inject(VideoPlayerValvoroPresenter presenter) {
      injectVideoPlayerValvoroPresenter(presenter);
    }


    @Override
    public void inject(ActivateFragmentV2k fragment) {
      injectActivateFragmentV2k(fragment);
    }









    @Override
    public void inject(VariantProductsPresenter presenter) {
      injectVariantProductsPresenter(presenter);
    }






    @Override
    public void inject(VariantsProductsPresenterV1 presenter) {
      injectVariantsProductsPresenterV1(presenter);
    }


    @Override
    public void inject(NavMenuPresenter presenter) {
      injectNavMenuPresenter(presenter);
    }



    @Override
    public void inject(ChannelsV3Presenter presenter) {
      injectChannelsV3Presenter(presenter);
    }






    /**
     * AuthInteractor gets only preferences here. The instance handed to other classes comes from
     * provideAuthInteractorProvider, so it is only filled in if that object is passed to
     * inject(AuthInteractor) separately.
     */
    private AuthInteractor injectAuthInteractor(AuthInteractor instance) {
      AuthInteractor_MembersInjector.injectPreference(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Each call receives whatever CompositeDisposable and SchedulerProvider the module methods
     * return at that moment. Nothing here caches them, so two interactors are not guaranteed to
     * share one.
     */
    private PurchaseInteractor injectPurchaseInteractor(PurchaseInteractor instance) {
      PurchaseInteractor_MembersInjector.injectPreference(instance, providePreferenceHelperProvider.get());
      PurchaseInteractor_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      PurchaseInteractor_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      PurchaseInteractor_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      PurchaseInteractor_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      PurchaseInteractor_MembersInjector.injectContext(instance, provideContextProvider.get());
      return instance;
    }

    /**
     * Presenters are filled in two passes: first the fields declared on BasePresenter, then the
     * subclass's own fields. The subclass mContext is set again, and it receives the same scoped
     * Context as the base one.
     */
    private ChannelsRowsFragmentsPresenter injectChannelsRowsFragmentsPresenter(
        ChannelsRowsFragmentsPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      // Taken straight from the module on every injection, not from a scoped provider. Disposing
      // one presenter's composite therefore does not reach another presenter's, as long as the
      // module returns a new instance per call.
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      ChannelsRowsFragmentsPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      ChannelsRowsFragmentsPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      return instance;
    }

    /**
     * The first .get() on the ApiMainImpl provider builds the whole Retrofit to ApiMain to Impl
     * chain. A failure there surfaces from this injection, not from component construction.
     */
    private ActivatePresenter injectActivatePresenter(ActivatePresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      ActivatePresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      ActivatePresenter_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      ActivatePresenter_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      return instance;
    }

    /**
     * Fragments, dialogs and activities get no base fields, only the scoped PreferenceHelper,
     * which is the same instance across all of them.
     */

    private MainFragmentPresenter injectMainFragmentPresenter(MainFragmentPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      MainFragmentPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      MainFragmentPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      MainFragmentPresenter_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    private PlayerOnlinePresenter injectPlayerOnlinePresenter(PlayerOnlinePresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      PlayerOnlinePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      PlayerOnlinePresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      // Tracking is the ApiTrackingImpl built on the second Retrofit, separate from ApiMain.
      PlayerOnlinePresenter_MembersInjector.injectTracking(instance, provideApiMain1ServiceImplProvider.get());
      PlayerOnlinePresenter_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      return instance;
    }




    /**
     * This presenter uses the most bindings. Injecting it creates every scoped object except the
     * billing repository, if they are not already present.
     */

    private ProfileSubscribePresenter injectProfileSubscribePresenter(
        ProfileSubscribePresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      ProfileSubscribePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      ProfileSubscribePresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      return instance;
    }


    private DeactivatePresenter injectDeactivatePresenter(DeactivatePresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      DeactivatePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      DeactivatePresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      DeactivatePresenter_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }


    private ProductsPresenter injectProductsPresenter(ProductsPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      ProductsPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      ProductsPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      return instance;
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
      SplashActivity_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }



    private TVProgramsRowsFragmentPresenter injectTVProgramsRowsFragmentPresenter(
        TVProgramsRowsFragmentPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      TVProgramsRowsFragmentPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      TVProgramsRowsFragmentPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      TVProgramsRowsFragmentPresenter_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      return instance;
    }

    /**
     * Besides preferences, this fragment also gets the scoped AuthInteractor.
     */

    /**
     * Preferences go into a member named prefs.
     */

    private ProfilePpvPresenter injectProfilePpvPresenter(ProfilePpvPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      ProfilePpvPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      ProfilePpvPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      return instance;
    }



    /**
     * This is the only injection site that pulls the billing repository. The repository is created
     * lazily on the first purchase presenter injection.
     */

    private ProfileRowsFragmentsPresenter injectProfileRowsFragmentsPresenter(
        ProfileRowsFragmentsPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      ProfileRowsFragmentsPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      ProfileRowsFragmentsPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      ProfileRowsFragmentsPresenter_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }


    private ChannelsPresenter injectChannelsPresenter(ChannelsPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      ChannelsPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      ChannelsPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      return instance;
    }



    private TranslationsPresenter injectTranslationsPresenter(TranslationsPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      TranslationsPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      TranslationsPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      TranslationsPresenter_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      return instance;
    }




    private ProfilePresenter injectProfilePresenter(ProfilePresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      ProfilePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      ProfilePresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      ProfilePresenter_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      ProfilePresenter_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      ProfilePresenter_MembersInjector.injectPurchaseFlowInteractor(instance, provideAPurchaseFlowInteractorProvider.get());
      return instance;
    }

    private SubscribePresenter injectSubscribePresenter(SubscribePresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      SubscribePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      SubscribePresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      SubscribePresenter_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      return instance;
    }







    private VideoPlayerValvoroPresenter injectVideoPlayerValvoroPresenter(
        VideoPlayerValvoroPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      VideoPlayerValvoroPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      VideoPlayerValvoroPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      return instance;
    }


    private ActivateFragmentV2k injectActivateFragmentV2k(ActivateFragmentV2k instance) {
      ActivateFragmentV2k_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }









    private VariantProductsPresenter injectVariantProductsPresenter(
        VariantProductsPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      VariantProductsPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      VariantProductsPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      VariantProductsPresenter_MembersInjector.injectTracking(instance, provideApiMain1ServiceImplProvider.get());
      VariantProductsPresenter_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      return instance;
    }






    /**
     * This presenter gets no ApiMain, unlike most presenters. Only Context and the purchase flow
     * interactor are added to the base fields.
     */
    private VariantsProductsPresenterV1 injectVariantsProductsPresenterV1(
        VariantsProductsPresenterV1 instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      VariantsProductsPresenterV1_MembersInjector.injectMContext(instance, provideContextProvider.get());
      VariantsProductsPresenterV1_MembersInjector.injectPurchaseFlowInteractor(instance, provideAPurchaseFlowInteractorProvider.get());
      return instance;
    }

    /**
     * This fragment receives the same PurchaseFlowInteractor instance as the presenters, which
     * lets them share purchase state within one component.
     */

    /**
     * Only the purchase flow interactor is injected beyond the base fields. This presenter has no
     * ApiMain or preferences.
     */
    private NavMenuPresenter injectNavMenuPresenter(NavMenuPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      NavMenuPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      NavMenuPresenter_MembersInjector.injectPurchaseFlowInteractor(instance, provideAPurchaseFlowInteractorProvider.get());
      return instance;
    }



    /**
     * Preferences go into a member named pref. Any other name on the class would not be set by
     * this method.
     */
    private ChannelsV3Presenter injectChannelsV3Presenter(ChannelsV3Presenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      ChannelsV3Presenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      ChannelsV3Presenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      ChannelsV3Presenter_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      ChannelsV3Presenter_MembersInjector.injectPurchaseFlowInteractor(instance, provideAPurchaseFlowInteractorProvider.get());
      ChannelsV3Presenter_MembersInjector.injectPref(instance, providePreferenceHelperProvider.get());
      return instance;
    }


    /**
     * Uses the same member set as ChannelsV3Presenter, including pref.
     */



  }
}
