/*
 * Fills a PurchasePresenter's dependencies from nine Dagger providers. injectMembers first sets
 * the inherited BasePresenter fields through BasePresenter_MembersInjector's static methods, then
 * assigns the presenter's own fields. As a result, the base context, disposable container and
 * scheduler are in place before the API, preferences, auth, billing and purchase flow
 * dependencies. Two Context providers are held: mContextProvider feeds the base injector, and
 * contextProvider feeds the later assignment to instance.mContext. The static inject methods set
 * one field each for callers that already hold the value.
 */
package android.matchclub.ru.matchtv.mvp.purchase;

import android.content.Context;
import android.matchclub.ru.matchtv.billing.IBillingRepository;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.interactor.PurchaseFlowInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class PurchasePresenter_MembersInjector implements MembersInjector<PurchasePresenter> {
  private final Provider<Context> mContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ApiMainImpl> apiMainProvider;

  private final Provider<PreferenceHelper> preferencesProvider;

  private final Provider<AuthInteractor> authInteractorProvider;

  private final Provider<IBillingRepository> billingRepositoryProvider;

  private final Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider;

  /**
   * The three base-class providers come first, followed by the subclass providers. create and the
   * constructor must keep the same order, because two parameters share the Provider<Context> type
   * and swapping them would still compile.
   */
  public PurchasePresenter_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> contextProvider,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<PreferenceHelper> preferencesProvider,
      Provider<AuthInteractor> authInteractorProvider,
      Provider<IBillingRepository> billingRepositoryProvider,
      Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
    this.apiMainProvider = apiMainProvider;
    this.preferencesProvider = preferencesProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.purchaseFlowInteractorProvider = purchaseFlowInteractorProvider;
  }

  public static MembersInjector<PurchasePresenter> create(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> contextProvider,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<PreferenceHelper> preferencesProvider,
      Provider<AuthInteractor> authInteractorProvider,
      Provider<IBillingRepository> billingRepositoryProvider,
      Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider) {
    return new PurchasePresenter_MembersInjector(
            mContextProvider,
            compositeDisposableProvider,
            schedulerProvider,
            contextProvider,
            apiMainProvider,
            preferencesProvider,
            authInteractorProvider,
            billingRepositoryProvider,
            purchaseFlowInteractorProvider);
  }

  /**
   * Each provider's get() is called exactly once per injection. The base step runs first.
   * instance.mContext is assigned from contextProvider after the base injector has already
   * received a value from mContextProvider, so that later write decides what instance.mContext
   * holds when read through a PurchasePresenter reference.
   */
  @Override
  public void injectMembers(PurchasePresenter instance) {
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    instance.mContext = contextProvider.get();
    instance.apiMain = apiMainProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.authInteractor = authInteractorProvider.get();
    instance.billingRepository = billingRepositoryProvider.get();
    instance.purchaseFlowInteractor = purchaseFlowInteractorProvider.get();
  }

  /**
   * Sets only the field reached as instance.mContext; the base-class setter is
   * BasePresenter_MembersInjector.injectMContext.
   */
  public static void injectMContext(PurchasePresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectApiMain(PurchasePresenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }

  public static void injectPreferences(
    PurchasePresenter instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }

  public static void injectAuthInteractor(PurchasePresenter instance, AuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }

  /**
   * Assigns the billing dependency directly, bypassing the provider; no other field is touched.
   */
  public static void injectBillingRepository(PurchasePresenter instance, IBillingRepository billingRepository) {
    instance.billingRepository = billingRepository;
  }

  public static void injectPurchaseFlowInteractor(PurchasePresenter instance, PurchaseFlowInteractor purchaseFlowInteractor) {
    instance.purchaseFlowInteractor = purchaseFlowInteractor;
  }
}
