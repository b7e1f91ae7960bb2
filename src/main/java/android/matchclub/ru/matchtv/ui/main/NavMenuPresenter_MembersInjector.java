/*
 * Fills the injected fields of a NavMenuPresenter from five providers. create and the constructor
 * only store the providers. injectMembers asks each provider for a value and writes it in: first
 * the three fields declared in BasePresenter, through BasePresenter_MembersInjector, then the two
 * that NavMenuPresenter declares itself. Superclass fields are therefore always set before
 * subclass ones. The static inject methods each write a single field and need no injector
 * instance.
 */
package android.matchclub.ru.matchtv.ui.main;

import android.content.Context;
import android.matchclub.ru.matchtv.interactor.PurchaseFlowInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class NavMenuPresenter_MembersInjector implements MembersInjector<NavMenuPresenter> {
  /**
   * Supplies the context for the mContext field that BasePresenter fills.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Supplies the context for the mContext field declared in NavMenuPresenter itself.
   */
  private final Provider<Context> mContextProvider2;

  private final Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider;

  public NavMenuPresenter_MembersInjector(Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> mContextProvider2,
      Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.mContextProvider2 = mContextProvider2;
    this.purchaseFlowInteractorProvider = purchaseFlowInteractorProvider;
  }

  public static MembersInjector<NavMenuPresenter> create(Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> mContextProvider2,
      Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider) {
    return new NavMenuPresenter_MembersInjector(mContextProvider, compositeDisposableProvider, schedulerProvider, mContextProvider2, purchaseFlowInteractorProvider);
  }

  @Override
  public void injectMembers(NavMenuPresenter instance) {
    // Each provider is queried once per call, in this order; the two context providers are asked
    // separately, so each field gets whatever its own binding yields.
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    injectMContext(instance, mContextProvider2.get());
    injectPurchaseFlowInteractor(instance, purchaseFlowInteractorProvider.get());
  }

  public static void injectMContext(NavMenuPresenter instance, Context mContext) {
    // Writes the protected field directly, which works because this class is in the presenter's
    // package.
    instance.mContext = mContext;
  }

  public static void injectPurchaseFlowInteractor(NavMenuPresenter instance,
      PurchaseFlowInteractor purchaseFlowInteractor) {
    instance.purchaseFlowInteractor = purchaseFlowInteractor;
  }
}
