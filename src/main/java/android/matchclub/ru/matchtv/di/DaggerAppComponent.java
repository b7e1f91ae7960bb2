/*
 * Builds the app's dependency graph and fills the members of screens, presenters and interactors
 * from it. A caller calls builder(), must supply a ContextModule, may supply other modules, and
 * then calls build(). Any module left unset is replaced by a default instance. The resulting
 * component wires eleven memoizing providers once. Context feeds preferences, two separate
 * Retrofit chains that end in the ApiMainImpl and ApiTrackingImpl objects, and the auth,
 * purchase-flow and billing objects. Each public inject(...) call takes an object that is already
 * constructed and passes it to a private helper, which puts values from those shared providers,
 * and fresh values from CompositeDisposableModule, into the object's members.
 */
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
import android.matchclub.ru.matchtv.mvp.purchase.PurchasePresenter;
import android.matchclub.ru.matchtv.mvp.purchase.PurchasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMain;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.api.ApiTracking;
import android.matchclub.ru.matchtv.rest.api.ApiTrackingImpl;
import android.matchclub.ru.matchtv.ui.SPB.SPBFragment;
import android.matchclub.ru.matchtv.ui.SPB.SPBFragment_MembersInjector;
import android.matchclub.ru.matchtv.ui.activate.ActivateFragmentCode;
import android.matchclub.ru.matchtv.ui.activate.ActivateFragmentCode_MembersInjector;
import android.matchclub.ru.matchtv.ui.activate.ActivateFragmentV1;
import android.matchclub.ru.matchtv.ui.activate.ActivateFragmentV1_MembersInjector;
import android.matchclub.ru.matchtv.ui.activate.ActivateFragmentV2;
import android.matchclub.ru.matchtv.ui.activate.ActivateFragmentV2_MembersInjector;
import android.matchclub.ru.matchtv.ui.activate.ActivateFragmentV2k;
import android.matchclub.ru.matchtv.ui.activate.ActivateFragmentV2k_MembersInjector;
import android.matchclub.ru.matchtv.ui.activate.ActivatePresenter;
import android.matchclub.ru.matchtv.ui.activate.ActivatePresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentV1;
import android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentV1_MembersInjector;
import android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentV2;
import android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentV2_MembersInjector;
import android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentV3;
import android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentV3_MembersInjector;
import android.matchclub.ru.matchtv.ui.channels.ChannelsPresenter;
import android.matchclub.ru.matchtv.ui.channels.ChannelsPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.channels.ChannelsRowPresenter;
import android.matchclub.ru.matchtv.ui.channels.ChannelsRowPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.channels.ChannelsV3Presenter;
import android.matchclub.ru.matchtv.ui.channels.ChannelsV3Presenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.channels.MoreContentFragment;
import android.matchclub.ru.matchtv.ui.channels.MoreContentFragmentV1;
import android.matchclub.ru.matchtv.ui.channels.MoreContentFragmentV1_MembersInjector;
import android.matchclub.ru.matchtv.ui.channels.MoreContentFragment_MembersInjector;
import android.matchclub.ru.matchtv.ui.channels.MoreContentPresenter;
import android.matchclub.ru.matchtv.ui.channels.MoreContentPresenterV1;
import android.matchclub.ru.matchtv.ui.channels.MoreContentPresenterV1_MembersInjector;
import android.matchclub.ru.matchtv.ui.channels.MoreContentPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.channels.VariantProductsPresenter;
import android.matchclub.ru.matchtv.ui.channels.VariantProductsPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.deactivate.DeactivatePresenter;
import android.matchclub.ru.matchtv.ui.deactivate.DeactivatePresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.deactivate.DeactivateStepFragment;
import android.matchclub.ru.matchtv.ui.deactivate.DeactivateStepFragment_MembersInjector;
import android.matchclub.ru.matchtv.ui.main.MainFragmentPresenter;
import android.matchclub.ru.matchtv.ui.main.MainFragmentPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.main.NavMenuFragment;
import android.matchclub.ru.matchtv.ui.main.NavMenuPresenter;
import android.matchclub.ru.matchtv.ui.main.NavMenuPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.main.dialog.DialogMainExit;
import android.matchclub.ru.matchtv.ui.main.dialog.DialogMainExit_MembersInjector;
import android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvPresenter;
import android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.playerV1.PlaybackValvoroActivity;
import android.matchclub.ru.matchtv.ui.playerV1.PlaybackValvoroActivity_MembersInjector;
import android.matchclub.ru.matchtv.ui.playerV1.PlayerOnlinePresenter;
import android.matchclub.ru.matchtv.ui.playerV1.PlayerOnlinePresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.playerV1.PlayerPPVOnlinePresenter;
import android.matchclub.ru.matchtv.ui.playerV1.PlayerPPVOnlinePresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.playerV1.VideoPlayerPresenter;
import android.matchclub.ru.matchtv.ui.playerV1.VideoPlayerPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.playerV1.VideoPlayerValvoroPresenter;
import android.matchclub.ru.matchtv.ui.playerV1.VideoPlayerValvoroPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.playerV2.player.VideoPlayerFragment;
import android.matchclub.ru.matchtv.ui.playerV2.player.VideoPlayerFragmentV1;
import android.matchclub.ru.matchtv.ui.playerV2.player.VideoPlayerFragmentV1_MembersInjector;
import android.matchclub.ru.matchtv.ui.playerV2.player.VideoPlayerFragmentV1k;
import android.matchclub.ru.matchtv.ui.playerV2.player.VideoPlayerFragmentV1k_MembersInjector;
import android.matchclub.ru.matchtv.ui.playerV2.player.VideoPlayerFragment_MembersInjector;
import android.matchclub.ru.matchtv.ui.playerV2.player_ppv.VideoPlayerFragmentV2k;
import android.matchclub.ru.matchtv.ui.playerV2.player_ppv.VideoPlayerFragmentV2k_MembersInjector;
import android.matchclub.ru.matchtv.ui.products.ProductsPresenter;
import android.matchclub.ru.matchtv.ui.products.ProductsPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.profile.ProfileFragment;
import android.matchclub.ru.matchtv.ui.profile.ProfileFragment_MembersInjector;
import android.matchclub.ru.matchtv.ui.profile.ProfilePresenter;
import android.matchclub.ru.matchtv.ui.profile.ProfilePresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.profile.ProfileV3Fragment;
import android.matchclub.ru.matchtv.ui.profile.ProfileV3Fragment_MembersInjector;
import android.matchclub.ru.matchtv.ui.profile.SubscribePresenter;
import android.matchclub.ru.matchtv.ui.profile.SubscribePresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.profile.dialog.DialogExit;
import android.matchclub.ru.matchtv.ui.profile.dialog.DialogExit_MembersInjector;
import android.matchclub.ru.matchtv.ui.profile.dialog.DialogProductExpire;
import android.matchclub.ru.matchtv.ui.profile.dialog.DialogProductExpire_MembersInjector;
import android.matchclub.ru.matchtv.ui.profile.dialog.DialogProductPresenter;
import android.matchclub.ru.matchtv.ui.profile.dialog.DialogProductPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.purchase_state_dialog.PurchaseStateFragment;
import android.matchclub.ru.matchtv.ui.purchase_state_dialog.PurchaseStateFragment_MembersInjector;
import android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsPresenter;
import android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.rows.profile.ProfileRowsFragmentsPresenter;
import android.matchclub.ru.matchtv.ui.rows.profile.ProfileRowsFragmentsPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.rows.tvprograms.TVProgramsRowsFragment;
import android.matchclub.ru.matchtv.ui.rows.tvprograms.TVProgramsRowsFragmentPresenter;
import android.matchclub.ru.matchtv.ui.rows.tvprograms.TVProgramsRowsFragmentPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.rows.tvprograms.TVProgramsRowsFragment_MembersInjector;
import android.matchclub.ru.matchtv.ui.rows.videos.VideoRowsFragmentPresenter;
import android.matchclub.ru.matchtv.ui.rows.videos.VideoRowsFragmentPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.schedule.OnAirSchedulePresenter;
import android.matchclub.ru.matchtv.ui.schedule.OnAirSchedulePresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.schedule.ScheduleFragmentV5;
import android.matchclub.ru.matchtv.ui.schedule.ScheduleFragmentV5_MembersInjector;
import android.matchclub.ru.matchtv.ui.schedule.ScheduleRowPresenter;
import android.matchclub.ru.matchtv.ui.schedule.ScheduleRowPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.search.SearchFragmentPresenter;
import android.matchclub.ru.matchtv.ui.search.SearchFragmentPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.splash.SplashActivity;
import android.matchclub.ru.matchtv.ui.splash.SplashActivity_MembersInjector;
import android.matchclub.ru.matchtv.ui.subscriptions.ProfileSubscribePresenter;
import android.matchclub.ru.matchtv.ui.subscriptions.ProfileSubscribePresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.translations.PaymentResultFragment;
import android.matchclub.ru.matchtv.ui.translations.PaymentResultFragment_MembersInjector;
import android.matchclub.ru.matchtv.ui.translations.TranslationsFragment;
import android.matchclub.ru.matchtv.ui.translations.TranslationsFragment_MembersInjector;
import android.matchclub.ru.matchtv.ui.translations.TranslationsPresenter;
import android.matchclub.ru.matchtv.ui.translations.TranslationsPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.translations.TranslationsV2Fragment;
import android.matchclub.ru.matchtv.ui.translations.TranslationsV2Fragment_MembersInjector;
import android.matchclub.ru.matchtv.ui.translations.TranslationsV3Fragment;
import android.matchclub.ru.matchtv.ui.translations.TranslationsV3Fragment_MembersInjector;
import android.matchclub.ru.matchtv.ui.variant_purchase.VariantsProductsPresenterV1;
import android.matchclub.ru.matchtv.ui.variant_purchase.VariantsProductsPresenterV1_MembersInjector;
import android.matchclub.ru.matchtv.ui.video.VideoFragment;
import android.matchclub.ru.matchtv.ui.video.VideoFragment_MembersInjector;
import android.matchclub.ru.matchtv.ui.video.VideoPresenter;
import android.matchclub.ru.matchtv.ui.video.VideoPresenter_MembersInjector;
import android.matchclub.ru.matchtv.ui.video.VideoV1Fragment;
import android.matchclub.ru.matchtv.ui.video.VideoV1Fragment_MembersInjector;
import android.matchclub.ru.matchtv.ui.valvoro.ValvoroPresenter;
import android.matchclub.ru.matchtv.ui.valvoro.ValvoroPresenter_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

/**
 * Holds no state and cannot be instantiated. All access goes through the static builder() and the
 * component object that builder produces.
 */
public final class DaggerAppComponent {
  /**
   * Private, so the only way to get a component is builder().build().
   */
  private DaggerAppComponent() {}

  /**
   * Each call returns a new Builder with no modules set. Two builders never share module objects,
   * so the components built from them have separate memoized instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects module instances until build() is called. Every setter rejects null by throwing
   * NullPointerException through Preconditions.checkNotNull, and returns the same Builder so calls
   * can be chained. Setting the same module twice keeps the last value.
   */
  public static final class Builder {
    /**
     * The only module without a default. build() fails while this is still null, because the
     * Context provider, which every other provider in the graph depends on directly or through
     * another provider, is created from it.
     */
    private ContextModule contextModule;

    /**
     * Unlike the other modules, this one is also stored by the component after build(). Presenters
     * and PurchaseInteractor call its provide methods directly each time they are injected.
     */
    private CompositeDisposableModule compositeDisposableModule;

    /**
     * This field and the module fields below stay null until their setter is called. build()
     * replaces each null with a new instance made by the no-argument constructor.
     */
    private ApiModule apiModule;

    private ApiServicesModule apiServicesModule;

    /**
     * A single RetrofitModule supplies two separate Retrofit providers in the component: one for
     * the ApiMain chain and one for the ApiTracking chain.
     */
    private RetrofitModule retrofitModule;

    private PreferenceHelperModule preferenceHelperModule;

    private AuthInteractorModule authInteractorModule;

    private BillingRepositoryModule billingRepositoryModule;

    private PurchaseFlowInteractorModule purchaseFlowInteractorModule;

    /**
     * Private, so builders come only from DaggerAppComponent.builder().
     */
    private Builder() {}

    /**
     * Required before build(). A null argument fails here, at the call site, instead of later
     * inside build().
     */
    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    /**
     * Optional. If it is never called, build() creates a default CompositeDisposableModule, and
     * the component keeps that module for use at injection time.
     */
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
      // The null check still runs even though the module is then discarded. Passing null throws
      // NullPointerException, and any non-null value has no effect on the component.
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
     * Checks and completes the module set, then creates the component. Calling build() again on
     * the same Builder creates a second, independent component that reuses the same module objects
     * but memoizes its own instances.
     */
    public AppComponent build() {
      // Throws IllegalStateException naming ContextModule when contextModule() was never called.
      // Every other module can be defaulted, so this is the only way build() fails.
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      // Defaults are written back into the Builder's fields. For example, a builder given only a
      // ContextModule reaches the return with eight new default modules plus the supplied one,
      // nine arguments in total. A later build() on that Builder reuses those same eight default
      // objects.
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
      // Every module goes to the constructor, but only CompositeDisposableModule outlives it. The
      // other eight are captured by the factories that initialize creates.
      return new AppComponentImpl(contextModule, compositeDisposableModule, apiModule, apiServicesModule, retrofitModule, preferenceHelperModule, authInteractorModule, billingRepositoryModule, purchaseFlowInteractorModule);
    }
  }

  /**
   * The component implementation. It has one provider field for each shared dependency and one
   * private helper for each injectable type that has members. For those types, a public inject(X)
   * forwards to injectX, which sets the members and returns the same instance.
   */
  private static final class AppComponentImpl implements AppComponent {
    /**
     * Kept as a field because, unlike every other module, its provide methods are not wrapped in a
     * memoized provider. They run on each injection, so the module object must stay reachable for
     * the life of the component.
     */
    private final CompositeDisposableModule compositeDisposableModule;

    private final AppComponentImpl appComponentImpl = this;

    /**
     * Each provider field is assigned once, in initialize, and wrapped by DoubleCheck. The first
     * get() runs the module's provide method, and every later get() on this component returns that
     * same object.
     */
    private Provider<PreferenceHelper> providePreferenceHelperProvider;

    /**
     * Root of the graph. All of the other ten provider fields depend on it, directly or through
     * another provider.
     */
    private Provider<Context> provideContextProvider;

    private Provider<ApiMainImpl> provideApiMainServiceImplProvider;

    /**
     * The ApiMain service. In this file it is read only by the factory behind
     * provideApiMainServiceImplProvider; no member injection takes it directly.
     */
    private Provider<ApiMain> provideApiMainServiceProvider;

    /**
     * Retrofit for the ApiMain chain. The separate provideRetrofit1Provider comes from a different
     * RetrofitModule method, so the two chains never share this provider.
     */
    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<AuthInteractor> provideAuthInteractorProvider;

    /**
     * Yields ApiTrackingImpl. Every injectTracking call below receives its single instance.
     */
    private Provider<ApiTrackingImpl> provideApiMain1ServiceImplProvider;

    private Provider<ApiTracking> provideApiMain1ServiceProvider;

    private Provider<Retrofit> provideRetrofit1Provider;

    /**
     * A PurchaseFlowInteractor built from Context alone. Every presenter and fragment below that
     * takes one gets the same object for the life of this component.
     */
    private Provider<PurchaseFlowInteractor> provideAPurchaseFlowInteractorProvider;

    /**
     * Read only by injectPurchasePresenter in this component, so the billing repository is created
     * only when a PurchasePresenter is first injected.
     */
    private Provider<IBillingRepository> provideBillingRepositoryProvider;

    /**
     * Stores the one module still needed after construction and hands all provider wiring to
     * initialize.
     */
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
      this.compositeDisposableModule = compositeDisposableModuleParam;
      // Must run inside the constructor. getContext and every inject helper dereference provider
      // fields that stay null until initialize assigns them.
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
      // Order matters here. Each factory's create call receives the current value of an earlier
      // field, so a provider must be assigned before any line that passes it. Context comes first
      // because six of the other ten providers take it directly.
      this.provideContextProvider = DoubleCheck.provider(ContextModule_ProvideContextFactory.create(contextModuleParam));
      // Like every line here, this creates nothing yet. DoubleCheck defers the module's provide
      // call until the first get(), which for preferences happens at the first injection that asks
      // for them.
      this.providePreferenceHelperProvider = DoubleCheck.provider(PreferenceHelperModule_ProvidePreferenceHelperFactory.create(preferenceHelperModuleParam, provideContextProvider));
      // ApiMain chain: Retrofit, then ApiMain built from Retrofit, then ApiMainImpl built from
      // ApiMain. The first get() on the ApiMainImpl provider builds all three once. For example,
      // injecting a ChannelsPresenter and then a SearchFragmentPresenter creates one Retrofit and
      // one ApiMainImpl, not two of each.
      this.provideRetrofitProvider = DoubleCheck.provider(RetrofitModule_ProvideRetrofitFactory.create(retrofitModuleParam, provideContextProvider));
      this.provideApiMainServiceProvider = DoubleCheck.provider(ApiServicesModule_ProvideApiMainServiceFactory.create(apiServicesModuleParam, provideRetrofitProvider));
      this.provideApiMainServiceImplProvider = DoubleCheck.provider(ApiModule_ProvideApiMainServiceImplFactory.create(apiModuleParam, provideApiMainServiceProvider));
      // Needs only Context. Every helper below that takes an AuthInteractor receives this one
      // shared instance.
      this.provideAuthInteractorProvider = DoubleCheck.provider(AuthInteractorModule_ProvideAuthInteractorFactory.create(authInteractorModuleParam, provideContextProvider));
      // The tracking chain mirrors the ApiMain chain but starts from its own Retrofit1. Getting
      // ApiTrackingImpl never builds the ApiMain chain's Retrofit, and getting ApiMainImpl never
      // builds Retrofit1.
      this.provideRetrofit1Provider = DoubleCheck.provider(RetrofitModule_ProvideRetrofit1Factory.create(retrofitModuleParam, provideContextProvider));
      this.provideApiMain1ServiceProvider = DoubleCheck.provider(ApiServicesModule_ProvideApiMain1ServiceFactory.create(apiServicesModuleParam, provideRetrofit1Provider));
      this.provideApiMain1ServiceImplProvider = DoubleCheck.provider(ApiModule_ProvideApiMain1ServiceImplFactory.create(apiModuleParam, provideApiMain1ServiceProvider));
      // Both of the last two providers depend only on Context. Neither one triggers either
      // Retrofit chain when it is first used.
      this.provideAPurchaseFlowInteractorProvider = DoubleCheck.provider(PurchaseFlowInteractorModule_ProvideAPurchaseFlowInteractorFactory.create(purchaseFlowInteractorModuleParam, provideContextProvider));
      this.provideBillingRepositoryProvider = DoubleCheck.provider(BillingRepositoryModule_ProvideBillingRepositoryFactory.create(billingRepositoryModuleParam, provideContextProvider));
    }

    /**
     * No members are set for BillingRepository. The call returns without touching the object or
     * any provider.
     */
    @Override
    public void inject(BillingRepository billingRepository) {
    }

    @Override
    public Context getContext() {
      // Returns the memoized Context. Whichever comes first, this call or an injection, runs
      // ContextModule's provide method; every later call returns that same object.
      return provideContextProvider.get();
    }

    /**
     * NavMenuFragment also receives nothing from this component. Its presenter, NavMenuPresenter,
     * is the one filled below.
     */
    @Override
    public void inject(NavMenuFragment navMenuFragment) {
    }

    /**
     * Each public overload returns void and discards the instance that the helper returns. The
     * object passed in is changed in place, so callers keep using their own reference.
     */
    @Override
    public void inject(ChannelsRowsFragmentsPresenter channelsRowsFragmentsPresenter) {
      injectChannelsRowsFragmentsPresenter(channelsRowsFragmentsPresenter);
    }

    /**
     * Fills whichever AuthInteractor the caller passes in. That object is the shared instance from
     * provideAuthInteractorProvider only if the caller passes that instance.
     */
    @Override
    public void inject(AuthInteractor interactor) {
      injectAuthInteractor(interactor);
    }

    @Override
    public void inject(PurchaseInteractor interactor) {
      // Forwards to injectPurchaseInteractor. A PurchaseInteractor receives its
      // CompositeDisposable and scheduler provider this way, never from a shared provider.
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
    public void inject(SearchFragmentPresenter presenter) {
      injectSearchFragmentPresenter(presenter);
    }

    @Override
    public void inject(VideoRowsFragmentPresenter presenter) {
      injectVideoRowsFragmentPresenter(presenter);
    }

    @Override
    public void inject(OnAirSchedulePresenter presenter) {
      injectOnAirSchedulePresenter(presenter);
    }

    @Override
    public void inject(ScheduleRowPresenter presenter) {
      injectScheduleRowPresenter(presenter);
    }

    @Override
    public void inject(ProfileSubscribePresenter presenter) {
      injectProfileSubscribePresenter(presenter);
    }

    @Override
    public void inject(VideoPlayerPresenter presenter) {
      injectVideoPlayerPresenter(presenter);
    }

    @Override
    public void inject(DeactivatePresenter presenter) {
      injectDeactivatePresenter(presenter);
    }

    @Override
    public void inject(DeactivateStepFragment fragment) {
      // Fragments, activities and dialogs have no BasePresenter members, so their helpers set only
      // the members they declare themselves.
      injectDeactivateStepFragment(fragment);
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
    public void inject(ActivateFragmentCode fragment) {
      injectActivateFragmentCode(fragment);
    }

    @Override
    public void inject(TVProgramsRowsFragmentPresenter presenter) {
      injectTVProgramsRowsFragmentPresenter(presenter);
    }

    @Override
    public void inject(TVProgramsRowsFragment fragment) {
      injectTVProgramsRowsFragment(fragment);
    }

    @Override
    public void inject(PlayerPPVOnlinePresenter presenter) {
      injectPlayerPPVOnlinePresenter(presenter);
    }

    @Override
    public void inject(ProfilePpvPresenter presenter) {
      injectProfilePpvPresenter(presenter);
    }

    @Override
    public void inject(ActivateFragmentV1 fragment) {
      injectActivateFragmentV1(fragment);
    }

    @Override
    public void inject(PurchaseStateFragment fragment) {
      injectPurchaseStateFragment(fragment);
    }

    @Override
    public void inject(PurchasePresenter presenter) {
      injectPurchasePresenter(presenter);
    }

    @Override
    public void inject(ProfileRowsFragmentsPresenter presenter) {
      injectProfileRowsFragmentsPresenter(presenter);
    }

    @Override
    public void inject(ChannelsFragmentV1 fragment) {
      injectChannelsFragmentV1(fragment);
    }

    @Override
    public void inject(ChannelsPresenter presenter) {
      injectChannelsPresenter(presenter);
    }

    @Override
    public void inject(TranslationsFragment fragment) {
      injectTranslationsFragment(fragment);
    }

    @Override
    public void inject(TranslationsPresenter presenter) {
      injectTranslationsPresenter(presenter);
    }

    @Override
    public void inject(VideoPresenter presenter) {
      injectVideoPresenter(presenter);
    }

    @Override
    public void inject(VideoFragment fragment) {
      injectVideoFragment(fragment);
    }

    @Override
    public void inject(ProfileFragment fragment) {
      injectProfileFragment(fragment);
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
    public void inject(ChannelsRowPresenter presenter) {
      injectChannelsRowPresenter(presenter);
    }

    @Override
    public void inject(ValvoroPresenter presenter) {
      injectValvoroPresenter(presenter);
    }

    @Override
    public void inject(VideoV1Fragment fragment) {
      injectVideoV1Fragment(fragment);
    }

    @Override
    public void inject(PlaybackValvoroActivity activity) {
      injectPlaybackValvoroActivity(activity);
    }

    @Override
    public void inject(DialogProductPresenter presenter) {
      injectDialogProductPresenter(presenter);
    }

    @Override
    public void inject(VideoPlayerValvoroPresenter presenter) {
      injectVideoPlayerValvoroPresenter(presenter);
    }

    @Override
    public void inject(ActivateFragmentV2 fragment) {
      injectActivateFragmentV2(fragment);
    }

    @Override
    public void inject(ActivateFragmentV2k fragment) {
      injectActivateFragmentV2k(fragment);
    }

    @Override
    public void inject(VideoPlayerFragment fragment) {
      injectVideoPlayerFragment(fragment);
    }

    @Override
    public void inject(TranslationsV2Fragment fragment) {
      injectTranslationsV2Fragment(fragment);
    }

    @Override
    public void inject(TranslationsV3Fragment fragment) {
      injectTranslationsV3Fragment(fragment);
    }

    @Override
    public void inject(VideoPlayerFragmentV1 fragment) {
      injectVideoPlayerFragmentV1(fragment);
    }

    @Override
    public void inject(ChannelsFragmentV2 fragment) {
      injectChannelsFragmentV2(fragment);
    }

    @Override
    public void inject(MoreContentPresenter presenter) {
      injectMoreContentPresenter(presenter);
    }

    @Override
    public void inject(MoreContentFragment fragment) {
      injectMoreContentFragment(fragment);
    }

    @Override
    public void inject(VariantProductsPresenter presenter) {
      injectVariantProductsPresenter(presenter);
    }

    @Override
    public void inject(ScheduleFragmentV5 fragment) {
      injectScheduleFragmentV5(fragment);
    }

    @Override
    public void inject(VideoPlayerFragmentV2k fragment) {
      injectVideoPlayerFragmentV2k(fragment);
    }

    @Override
    public void inject(VideoPlayerFragmentV1k fragment) {
      injectVideoPlayerFragmentV1k(fragment);
    }

    @Override
    public void inject(ProfileV3Fragment fragment) {
      injectProfileV3Fragment(fragment);
    }

    @Override
    public void inject(VariantsProductsPresenterV1 presenter) {
      injectVariantsProductsPresenterV1(presenter);
    }

    @Override
    public void inject(PaymentResultFragment fragment) {
      injectPaymentResultFragment(fragment);
    }

    @Override
    public void inject(NavMenuPresenter presenter) {
      injectNavMenuPresenter(presenter);
    }

    @Override
    public void inject(SPBFragment fragment) {
      injectSPBFragment(fragment);
    }

    @Override
    public void inject(ChannelsFragmentV3 fragment) {
      injectChannelsFragmentV3(fragment);
    }

    @Override
    public void inject(ChannelsV3Presenter presenter) {
      injectChannelsV3Presenter(presenter);
    }

    @Override
    public void inject(MoreContentFragmentV1 fragment) {
      injectMoreContentFragmentV1(fragment);
    }

    @Override
    public void inject(MoreContentPresenterV1 presenter) {
      injectMoreContentPresenterV1(presenter);
    }

    @Override
    public void inject(DialogProductExpire dialog) {
      injectDialogProductExpire(dialog);
    }

    @Override
    public void inject(DialogExit dialog) {
      injectDialogExit(dialog);
    }

    @Override
    public void inject(DialogMainExit dialog) {
      injectDialogMainExit(dialog);
    }

    /**
     * Sets only the preference member, from the shared PreferenceHelper. Injecting two
     * AuthInteractor objects gives both the same helper object.
     */
    private AuthInteractor injectAuthInteractor(AuthInteractor instance) {
      AuthInteractor_MembersInjector.injectPreference(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Sets six members. The preference, API, auth and Context values come from memoized providers
     * and are shared per component. The disposable container and scheduler provider come from
     * direct module calls made during this injection, so whether two PurchaseInteractors share
     * them depends only on what CompositeDisposableModule returns per call.
     */
    private PurchaseInteractor injectPurchaseInteractor(PurchaseInteractor instance) {
      PurchaseInteractor_MembersInjector.injectPreference(instance, providePreferenceHelperProvider.get());
      // The first get() here builds the whole ApiMain chain if nothing earlier requested it. The
      // tracking chain is not touched.
      PurchaseInteractor_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      PurchaseInteractor_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      PurchaseInteractor_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      PurchaseInteractor_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      PurchaseInteractor_MembersInjector.injectContext(instance, provideContextProvider.get());
      return instance;
    }

    /**
     * Most presenter helpers below follow this pattern. The three BasePresenter members (Context,
     * disposable container, scheduler provider) are set first, then the subclass's own members.
     * The Context is passed twice, once for each level, and both calls receive the same memoized
     * object.
     */
    private ChannelsRowsFragmentsPresenter injectChannelsRowsFragmentsPresenter(
        ChannelsRowsFragmentsPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      // Runs the module method anew on each injection instead of caching the result. Each
      // presenter injected below triggers its own call for both the disposable container and the
      // scheduler provider.
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      ChannelsRowsFragmentsPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      ChannelsRowsFragmentsPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      return instance;
    }

    /**
     * Adds API, preferences and auth on top of the base members. If no earlier injection asked for
     * them, the first ActivatePresenter injected creates Retrofit, ApiMain, ApiMainImpl,
     * PreferenceHelper and AuthInteractor at this point.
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
     * Base members, then Context again, the API object and preferences. The same PreferenceHelper
     * also reaches ActivatePresenter and every fragment helper below.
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

    /**
     * Takes both API chains, so its first injection can build both Retrofit objects. It also
     * receives the shared AuthInteractor.
     */
    private PlayerOnlinePresenter injectPlayerOnlinePresenter(PlayerOnlinePresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      PlayerOnlinePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      PlayerOnlinePresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      // ApiTrackingImpl comes from the Retrofit1 chain. Injecting this presenter is therefore one
      // of the points where the tracking chain may be built for the first time.
      PlayerOnlinePresenter_MembersInjector.injectTracking(instance, provideApiMain1ServiceImplProvider.get());
      PlayerOnlinePresenter_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      return instance;
    }

    /**
     * Only the base members, Context and the ApiMainImpl. The tracking chain, auth and
     * purchase-flow objects are not touched.
     */
    private SearchFragmentPresenter injectSearchFragmentPresenter(
        SearchFragmentPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      SearchFragmentPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      SearchFragmentPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      return instance;
    }

    /**
     * Same shape as SearchFragmentPresenter: base members, Context and the shared ApiMainImpl.
     */
    private VideoRowsFragmentPresenter injectVideoRowsFragmentPresenter(
        VideoRowsFragmentPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      VideoRowsFragmentPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      VideoRowsFragmentPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      return instance;
    }

    /**
     * Base members, Context and the ApiMainImpl. The API object is the same instance that
     * ScheduleRowPresenter receives below.
     */
    private OnAirSchedulePresenter injectOnAirSchedulePresenter(OnAirSchedulePresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      OnAirSchedulePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      OnAirSchedulePresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      return instance;
    }

    /**
     * Nine member calls: the three base ones, then Context, both API chains, preferences, auth and
     * the purchase flow interactor. Injecting it into a fresh component creates every shared
     * object except the billing repository.
     */
    private ScheduleRowPresenter injectScheduleRowPresenter(ScheduleRowPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      ScheduleRowPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      ScheduleRowPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      ScheduleRowPresenter_MembersInjector.injectTracking(instance, provideApiMain1ServiceImplProvider.get());
      ScheduleRowPresenter_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      ScheduleRowPresenter_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      // The same PurchaseFlowInteractor that ProfilePresenter, ChannelsRowPresenter, the
      // MoreContent presenters, NavMenuPresenter and PaymentResultFragment receive.
      ScheduleRowPresenter_MembersInjector.injectPurchaseFlowInteractor(instance, provideAPurchaseFlowInteractorProvider.get());
      return instance;
    }

    /**
     * Base members, Context and the ApiMainImpl only.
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

    /**
     * Receives both API chains but no auth or preferences.
     */
    private VideoPlayerPresenter injectVideoPlayerPresenter(VideoPlayerPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      VideoPlayerPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      VideoPlayerPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      VideoPlayerPresenter_MembersInjector.injectTracking(instance, provideApiMain1ServiceImplProvider.get());
      return instance;
    }

    /**
     * Base members, Context, the ApiMainImpl and preferences.
     */
    private DeactivatePresenter injectDeactivatePresenter(DeactivatePresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      DeactivatePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      DeactivatePresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      DeactivatePresenter_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Receives only the shared PreferenceHelper. What this fragment reads through it is the same
     * object every presenter above uses.
     */
    private DeactivateStepFragment injectDeactivateStepFragment(DeactivateStepFragment instance) {
      DeactivateStepFragment_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Base members, Context and the ApiMainImpl.
     */
    private ProductsPresenter injectProductsPresenter(ProductsPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      ProductsPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      ProductsPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      return instance;
    }

    /**
     * Receives only preferences. Because providers are lazy, if this is the first injection the
     * Context and PreferenceHelper are created here.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      SplashActivity_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Preferences only, the same shared helper as ActivatePresenter.
     */
    private ActivateFragmentCode injectActivateFragmentCode(ActivateFragmentCode instance) {
      ActivateFragmentCode_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Base members, Context, the ApiMainImpl and the shared AuthInteractor.
     */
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
     * One of the two fragment helpers here that sets more than preferences. It adds the
     * AuthInteractor, which is the same instance its presenter receives.
     */
    private TVProgramsRowsFragment injectTVProgramsRowsFragment(TVProgramsRowsFragment instance) {
      TVProgramsRowsFragment_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      TVProgramsRowsFragment_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      return instance;
    }

    /**
     * Takes both API chains, auth and preferences on top of the base members. Preferences arrive
     * through injectPrefs, but the object is the same PreferenceHelper that injectPreferences
     * passes elsewhere.
     */
    private PlayerPPVOnlinePresenter injectPlayerPPVOnlinePresenter(
        PlayerPPVOnlinePresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      PlayerPPVOnlinePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      PlayerPPVOnlinePresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      PlayerPPVOnlinePresenter_MembersInjector.injectTracking(instance, provideApiMain1ServiceImplProvider.get());
      PlayerPPVOnlinePresenter_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      PlayerPPVOnlinePresenter_MembersInjector.injectPrefs(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Base members, Context and the ApiMainImpl.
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
     * Preferences only.
     */
    private ActivateFragmentV1 injectActivateFragmentV1(ActivateFragmentV1 instance) {
      ActivateFragmentV1_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Preferences only. It shares the helper with PurchasePresenter.
     */
    private PurchaseStateFragment injectPurchaseStateFragment(PurchaseStateFragment instance) {
      PurchaseStateFragment_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * The only target that receives the billing repository. It also takes auth and the purchase
     * flow interactor: nine member calls in total, counting the three base ones.
     */
    private PurchasePresenter injectPurchasePresenter(PurchasePresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      PurchasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      PurchasePresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      PurchasePresenter_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      PurchasePresenter_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      // The first get() here runs BillingRepositoryModule's provide method with the shared
      // Context. Every later PurchasePresenter injected into this component reuses that
      // repository.
      PurchasePresenter_MembersInjector.injectBillingRepository(instance, provideBillingRepositoryProvider.get());
      PurchasePresenter_MembersInjector.injectPurchaseFlowInteractor(instance, provideAPurchaseFlowInteractorProvider.get());
      return instance;
    }

    /**
     * Base members, Context, the ApiMainImpl and preferences.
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

    /**
     * Preferences only.
     */
    private ChannelsFragmentV1 injectChannelsFragmentV1(ChannelsFragmentV1 instance) {
      ChannelsFragmentV1_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Base members, Context and the ApiMainImpl. Injecting it together with
     * SearchFragmentPresenter still builds a single Retrofit.
     */
    private ChannelsPresenter injectChannelsPresenter(ChannelsPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      ChannelsPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      ChannelsPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      return instance;
    }

    /**
     * Preferences only.
     */
    private TranslationsFragment injectTranslationsFragment(TranslationsFragment instance) {
      TranslationsFragment_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Base members, Context, the ApiMainImpl and the AuthInteractor.
     */
    private TranslationsPresenter injectTranslationsPresenter(TranslationsPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      TranslationsPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      TranslationsPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      TranslationsPresenter_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      return instance;
    }

    /**
     * Base members, Context and the ApiMainImpl.
     */
    private VideoPresenter injectVideoPresenter(VideoPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      VideoPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      VideoPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      return instance;
    }

    /**
     * Preferences only.
     */
    private VideoFragment injectVideoFragment(VideoFragment instance) {
      VideoFragment_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Preferences only.
     */
    private ProfileFragment injectProfileFragment(ProfileFragment instance) {
      ProfileFragment_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Base members plus Context, API, preferences, auth and the purchase flow interactor. That is
     * eight member calls, and it never touches the tracking chain or billing.
     */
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

    /**
     * Base members, Context, the ApiMainImpl and the AuthInteractor.
     */
    private SubscribePresenter injectSubscribePresenter(SubscribePresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      SubscribePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      SubscribePresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      SubscribePresenter_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      return instance;
    }

    /**
     * Base members, Context, the ApiMainImpl, auth and the purchase flow interactor.
     */
    private ChannelsRowPresenter injectChannelsRowPresenter(ChannelsRowPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      ChannelsRowPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      ChannelsRowPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      ChannelsRowPresenter_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      ChannelsRowPresenter_MembersInjector.injectPurchaseFlowInteractor(instance, provideAPurchaseFlowInteractorProvider.get());
      return instance;
    }

    /**
     * Base members, Context and the ApiMainImpl.
     */
    private ValvoroPresenter injectValvoroPresenter(ValvoroPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      ValvoroPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      ValvoroPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      return instance;
    }

    /**
     * Preferences only.
     */
    private VideoV1Fragment injectVideoV1Fragment(VideoV1Fragment instance) {
      VideoV1Fragment_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * An activity, but handled like the fragment helpers: only the shared PreferenceHelper is set.
     */
    private PlaybackValvoroActivity injectPlaybackValvoroActivity(PlaybackValvoroActivity instance) {
      PlaybackValvoroActivity_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Base members, Context, the ApiMainImpl and auth.
     */
    private DialogProductPresenter injectDialogProductPresenter(DialogProductPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      DialogProductPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      DialogProductPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      DialogProductPresenter_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      return instance;
    }

    /**
     * Base members, Context and the ApiMainImpl only. Unlike VideoPlayerPresenter, it gets no
     * tracking object.
     */
    private VideoPlayerValvoroPresenter injectVideoPlayerValvoroPresenter(
        VideoPlayerValvoroPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      VideoPlayerValvoroPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      VideoPlayerValvoroPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      return instance;
    }

    /**
     * Preferences only.
     */
    private ActivateFragmentV2 injectActivateFragmentV2(ActivateFragmentV2 instance) {
      ActivateFragmentV2_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Preferences only.
     */
    private ActivateFragmentV2k injectActivateFragmentV2k(ActivateFragmentV2k instance) {
      ActivateFragmentV2k_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Preferences only.
     */
    private VideoPlayerFragment injectVideoPlayerFragment(VideoPlayerFragment instance) {
      VideoPlayerFragment_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Preferences only.
     */
    private TranslationsV2Fragment injectTranslationsV2Fragment(TranslationsV2Fragment instance) {
      TranslationsV2Fragment_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Preferences only.
     */
    private TranslationsV3Fragment injectTranslationsV3Fragment(TranslationsV3Fragment instance) {
      TranslationsV3Fragment_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Preferences only.
     */
    private VideoPlayerFragmentV1 injectVideoPlayerFragmentV1(VideoPlayerFragmentV1 instance) {
      VideoPlayerFragmentV1_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Preferences only.
     */
    private ChannelsFragmentV2 injectChannelsFragmentV2(ChannelsFragmentV2 instance) {
      ChannelsFragmentV2_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Base members, Context, the ApiMainImpl, auth and the purchase flow interactor, all shared
     * per component except the two base values made by module calls.
     */
    private MoreContentPresenter injectMoreContentPresenter(MoreContentPresenter instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      MoreContentPresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      MoreContentPresenter_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      MoreContentPresenter_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      MoreContentPresenter_MembersInjector.injectPurchaseFlowInteractor(instance, provideAPurchaseFlowInteractorProvider.get());
      return instance;
    }

    /**
     * Preferences only.
     */
    private MoreContentFragment injectMoreContentFragment(MoreContentFragment instance) {
      MoreContentFragment_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Takes both API chains and auth, but not the purchase flow interactor.
     */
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
     * Preferences only.
     */
    private ScheduleFragmentV5 injectScheduleFragmentV5(ScheduleFragmentV5 instance) {
      ScheduleFragmentV5_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Preferences only.
     */
    private VideoPlayerFragmentV2k injectVideoPlayerFragmentV2k(VideoPlayerFragmentV2k instance) {
      VideoPlayerFragmentV2k_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Preferences only.
     */
    private VideoPlayerFragmentV1k injectVideoPlayerFragmentV1k(VideoPlayerFragmentV1k instance) {
      VideoPlayerFragmentV1k_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Preferences only.
     */
    private ProfileV3Fragment injectProfileV3Fragment(ProfileV3Fragment instance) {
      ProfileV3Fragment_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Receives no API object: only the base members, Context and the purchase flow interactor.
     * Injecting it never builds either Retrofit.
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
     * The second fragment helper with two members. The purchase flow interactor and preferences
     * come from independent providers, so the order of these two calls does not matter.
     */
    private PaymentResultFragment injectPaymentResultFragment(PaymentResultFragment instance) {
      PaymentResultFragment_MembersInjector.injectPurchaseFlowInteractor(instance, provideAPurchaseFlowInteractorProvider.get());
      PaymentResultFragment_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Like VariantsProductsPresenterV1, it takes no API object, so injecting it alone creates only
     * Context and the purchase flow interactor.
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
     * Preferences only.
     */
    private SPBFragment injectSPBFragment(SPBFragment instance) {
      SPBFragment_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Preferences only.
     */
    private ChannelsFragmentV3 injectChannelsFragmentV3(ChannelsFragmentV3 instance) {
      ChannelsFragmentV3_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Nine member calls covering the ApiMain chain, auth, the purchase flow interactor and
     * preferences. Preferences are set through injectPref, which receives the same
     * PreferenceHelper as injectPreferences elsewhere.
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
     * Preferences only.
     */
    private MoreContentFragmentV1 injectMoreContentFragmentV1(MoreContentFragmentV1 instance) {
      MoreContentFragmentV1_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Same member set as ChannelsV3Presenter: base members, Context, the ApiMainImpl, auth, the
     * purchase flow interactor and preferences through injectPref.
     */
    private MoreContentPresenterV1 injectMoreContentPresenterV1(MoreContentPresenterV1 instance) {
      BasePresenter_MembersInjector.injectMContext(instance, provideContextProvider.get());
      BasePresenter_MembersInjector.injectCompositeDisposable(instance, CompositeDisposableModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(compositeDisposableModule));
      BasePresenter_MembersInjector.injectSchedulerProvider(instance, CompositeDisposableModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(compositeDisposableModule));
      MoreContentPresenterV1_MembersInjector.injectMContext(instance, provideContextProvider.get());
      MoreContentPresenterV1_MembersInjector.injectApiMain(instance, provideApiMainServiceImplProvider.get());
      MoreContentPresenterV1_MembersInjector.injectAuthInteractor(instance, provideAuthInteractorProvider.get());
      MoreContentPresenterV1_MembersInjector.injectPurchaseFlowInteractor(instance, provideAPurchaseFlowInteractorProvider.get());
      MoreContentPresenterV1_MembersInjector.injectPref(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Dialogs, like fragments, receive only the shared PreferenceHelper.
     */
    private DialogProductExpire injectDialogProductExpire(DialogProductExpire instance) {
      DialogProductExpire_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Preferences only.
     */
    private DialogExit injectDialogExit(DialogExit instance) {
      DialogExit_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * Preferences only, the same helper object as the other dialogs.
     */
    private DialogMainExit injectDialogMainExit(DialogMainExit instance) {
      DialogMainExit_MembersInjector.injectPreferences(instance, providePreferenceHelperProvider.get());
      return instance;
    }
  }
}
