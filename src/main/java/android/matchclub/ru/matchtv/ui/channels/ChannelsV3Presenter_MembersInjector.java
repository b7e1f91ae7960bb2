/*
 * Sets the dependencies of a ChannelsV3Presenter by writing its fields, taking one value from each
 * of eight Providers per injection. injectMembers fills the base-presenter fields first through
 * BasePresenter_MembersInjector, then fills the presenter's own fields through the static inject
 * methods in this class. Those static methods assign fields directly, so the target fields must be
 * visible from this package and cannot be private.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.content.Context;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.interactor.PurchaseFlowInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

/**
 * Holds providers rather than values, so each injectMembers call asks every provider again.
 * Whether that yields new objects depends on each Provider.
 */
public final class ChannelsV3Presenter_MembersInjector implements MembersInjector<ChannelsV3Presenter> {
  /**
   * One of two separate Context providers. This one feeds the base presenter's field, while
   * contextProvider feeds ChannelsV3Presenter's own injectMContext.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ApiMainImpl> apiMainProvider;

  private final Provider<AuthInteractor> authInteractorProvider;

  private final Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider;

  private final Provider<PreferenceHelper> prefProvider;

  public ChannelsV3Presenter_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> contextProvider,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<AuthInteractor> authInteractorProvider,
      Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider,
      Provider<PreferenceHelper> prefProvider) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
    this.apiMainProvider = apiMainProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.purchaseFlowInteractorProvider = purchaseFlowInteractorProvider;
    this.prefProvider = prefProvider;
  }

  /**
   * A static factory that only forwards to the constructor. The argument order must match the
   * constructor's, and because the two Context providers share a type, swapping them would still
   * compile.
   */
  public static MembersInjector<ChannelsV3Presenter> create(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> contextProvider,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<AuthInteractor> authInteractorProvider,
      Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider,
      Provider<PreferenceHelper> prefProvider) {
    return new ChannelsV3Presenter_MembersInjector(
        mContextProvider,
        compositeDisposableProvider,
        schedulerProvider,
        contextProvider,
        apiMainProvider,
        authInteractorProvider,
        purchaseFlowInteractorProvider,
        prefProvider);
  }

  @Override
  public void injectMembers(ChannelsV3Presenter instance) {
    // Base-class fields are written before subclass ones, so the presenter's own fields are set
    // after the base ones are already in place.
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    // Writes instance.mContext from contextProvider, after the base injector has already written a
    // Context from mContextProvider.
    injectMContext(instance, contextProvider.get());
    injectApiMain(instance, apiMainProvider.get());
    injectAuthInteractor(instance, authInteractorProvider.get());
    injectPurchaseFlowInteractor(instance, purchaseFlowInteractorProvider.get());
    injectPref(instance, prefProvider.get());
  }

  /**
   * Public and static, so a single field can be set without running the full injectMembers
   * sequence.
   */
  public static void injectMContext(ChannelsV3Presenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectApiMain(ChannelsV3Presenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }

  public static void injectAuthInteractor(
      ChannelsV3Presenter instance, AuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }

  public static void injectPurchaseFlowInteractor(
      ChannelsV3Presenter instance, PurchaseFlowInteractor purchaseFlowInteractor) {
    instance.purchaseFlowInteractor = purchaseFlowInteractor;
  }

  public static void injectPref(ChannelsV3Presenter instance, PreferenceHelper pref) {
    instance.pref = pref;
  }
}
