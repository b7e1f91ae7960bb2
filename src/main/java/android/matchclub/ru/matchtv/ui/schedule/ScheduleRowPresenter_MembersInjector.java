/*
 * Fills the dependency fields of a ScheduleRowPresenter from nine Providers, following Dagger's
 * MembersInjector contract. The constructor only stores the Providers. injectMembers later sets
 * the three base-presenter fields through BasePresenter_MembersInjector, then the six fields
 * reached through the ScheduleRowPresenter type, using this class's own static inject methods.
 * Each Provider's get() is called once per injected instance, so whether objects are shared
 * depends on how each Provider is bound. The static setters can also be called one at a time on an
 * existing presenter.
 */
package android.matchclub.ru.matchtv.ui.schedule;

import android.content.Context;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.interactor.PurchaseFlowInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.api.ApiTrackingImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class ScheduleRowPresenter_MembersInjector implements MembersInjector<ScheduleRowPresenter> {
  /**
   * Supplies the Context given to the base presenter. contextProvider below is a separate Provider
   * for the field set by this class's injectMContext, so the two may be bound differently.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ApiMainImpl> apiMainProvider;

  private final Provider<ApiTrackingImpl> trackingProvider;

  private final Provider<PreferenceHelper> preferencesProvider;

  private final Provider<AuthInteractor> authInteractorProvider;

  private final Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider;

  /**
   * Stores the providers without calling them; nothing is resolved until injectMembers runs.
   */
  public ScheduleRowPresenter_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> contextProvider,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<ApiTrackingImpl> trackingProvider,
      Provider<PreferenceHelper> preferencesProvider,
      Provider<AuthInteractor> authInteractorProvider,
      Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
    this.apiMainProvider = apiMainProvider;
    this.trackingProvider = trackingProvider;
    this.preferencesProvider = preferencesProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.purchaseFlowInteractorProvider = purchaseFlowInteractorProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order. Swapping
   * the two Context providers would still compile but would send each Context to the other field.
   */
  public static MembersInjector<ScheduleRowPresenter> create(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> contextProvider,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<ApiTrackingImpl> trackingProvider,
      Provider<PreferenceHelper> preferencesProvider,
      Provider<AuthInteractor> authInteractorProvider,
      Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider) {
    return new ScheduleRowPresenter_MembersInjector(
        mContextProvider,
        compositeDisposableProvider,
        schedulerProvider,
        contextProvider,
        apiMainProvider,
        trackingProvider,
        preferencesProvider,
        authInteractorProvider,
        purchaseFlowInteractorProvider);
  }

  @Override
  public void injectMembers(ScheduleRowPresenter instance) {
    // Base-class fields are written before the subclass ones, so mContext, the CompositeDisposable
    // and the SchedulerProvider from the base are in place before the presenter's own fields are
    // set.
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    // A second mContext write, this time through the ScheduleRowPresenter type, taking its value
    // from contextProvider rather than mContextProvider.
    injectMContext(instance, contextProvider.get());
    injectApiMain(instance, apiMainProvider.get());
    injectTracking(instance, trackingProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectAuthInteractor(instance, authInteractorProvider.get());
    injectPurchaseFlowInteractor(instance, purchaseFlowInteractorProvider.get());
  }

  /**
   * Assigns the field directly from this package, so the target fields on ScheduleRowPresenter
   * must not be private.
   */
  public static void injectMContext(ScheduleRowPresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectApiMain(ScheduleRowPresenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }

  public static void injectTracking(ScheduleRowPresenter instance, ApiTrackingImpl tracking) {
    instance.tracking = tracking;
  }

  public static void injectPreferences(ScheduleRowPresenter instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }

  public static void injectAuthInteractor(
      ScheduleRowPresenter instance, AuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }

  public static void injectPurchaseFlowInteractor(
      ScheduleRowPresenter instance, PurchaseFlowInteractor purchaseFlowInteractor) {
    instance.purchaseFlowInteractor = purchaseFlowInteractor;
  }
}
