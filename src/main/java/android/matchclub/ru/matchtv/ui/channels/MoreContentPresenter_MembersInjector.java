/*
 * Sets the injected fields of a MoreContentPresenter from seven providers, calling get() on each
 * provider once per injectMembers call. The first three values go through BasePresenter's injector
 * and the other four are written straight into the presenter's fields by the static inject methods
 * below. The providers are held for the injector's lifetime, so their own scoping decides whether
 * each presenter gets fresh or shared objects.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.content.Context;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.interactor.PurchaseFlowInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class MoreContentPresenter_MembersInjector implements MembersInjector<MoreContentPresenter> {
  /**
   * Both Context providers are asked separately, once each per injection: this one feeds the base
   * setter and contextProvider feeds this class's injectMContext.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ApiMainImpl> apiMainProvider;

  private final Provider<AuthInteractor> authInteractorProvider;

  private final Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider;

  public MoreContentPresenter_MembersInjector(Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> contextProvider,
      Provider<ApiMainImpl> apiMainProvider, Provider<AuthInteractor> authInteractorProvider,
      Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
    this.apiMainProvider = apiMainProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.purchaseFlowInteractorProvider = purchaseFlowInteractorProvider;
  }

  /**
   * Static factory equivalent to the constructor; argument order matters because two parameters
   * share the Context type, so the compiler would not catch a swap.
   */
  public static MembersInjector<MoreContentPresenter> create(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> contextProvider,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<AuthInteractor> authInteractorProvider,
      Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider) {
    return new MoreContentPresenter_MembersInjector(mContextProvider, compositeDisposableProvider, schedulerProvider, contextProvider, apiMainProvider, authInteractorProvider, purchaseFlowInteractorProvider);
  }

  @Override
  public void injectMembers(MoreContentPresenter instance) {
    // Base-class fields are filled before the presenter's own, so this class's mContext write runs
    // after the base one; if both reach the same field, contextProvider's value is the one kept.
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    injectMContext(instance, contextProvider.get());
    injectApiMain(instance, apiMainProvider.get());
    injectAuthInteractor(instance, authInteractorProvider.get());
    injectPurchaseFlowInteractor(instance, purchaseFlowInteractorProvider.get());
  }

  /**
   * Each static setter assigns one field directly, so the field must be non-private and reachable
   * from this package; no null check is made.
   */
  public static void injectMContext(MoreContentPresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectApiMain(MoreContentPresenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }

  public static void injectAuthInteractor(MoreContentPresenter instance,
      AuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }

  public static void injectPurchaseFlowInteractor(MoreContentPresenter instance,
      PurchaseFlowInteractor purchaseFlowInteractor) {
    instance.purchaseFlowInteractor = purchaseFlowInteractor;
  }
}
