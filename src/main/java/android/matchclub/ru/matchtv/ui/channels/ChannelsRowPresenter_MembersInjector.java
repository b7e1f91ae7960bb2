/*
 * Fills a ChannelsRowPresenter from seven providers. Context, composite disposable and scheduler
 * provider go through BasePresenter_MembersInjector, then the static methods here write the
 * presenter's own mContext, apiMain, authInteractor and purchaseFlowInteractor. It follows the
 * same layout as ChannelsPresenter_MembersInjector, with two extra interactor fields. create and
 * the constructor only store the providers; no value is fetched until injectMembers.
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

public final class ChannelsRowPresenter_MembersInjector implements MembersInjector<ChannelsRowPresenter> {
  /**
   * Feeds the context field set by BasePresenter_MembersInjector, while contextProvider feeds the
   * mContext that ChannelsRowPresenter declares itself.
   */
  private final Provider<Context> baseContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ApiMainImpl> apiMainProvider;

  private final Provider<AuthInteractor> authInteractorProvider;

  private final Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider;

  /**
   * Parameter order must match create and the field list; both Context providers share a type, so
   * swapping them would still compile.
   */
  public ChannelsRowPresenter_MembersInjector(
      Provider<Context> baseContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> contextProvider,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<AuthInteractor> authInteractorProvider,
      Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider) {
    this.baseContextProvider = baseContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
    this.apiMainProvider = apiMainProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.purchaseFlowInteractorProvider = purchaseFlowInteractorProvider;
  }

  public static MembersInjector<ChannelsRowPresenter> create(
      Provider<Context> baseContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> contextProvider,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<AuthInteractor> authInteractorProvider,
      Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider) {
    return new ChannelsRowPresenter_MembersInjector(
        baseContextProvider, compositeDisposableProvider, schedulerProvider, contextProvider, apiMainProvider, authInteractorProvider, purchaseFlowInteractorProvider);
  }

  @Override
  public void injectMembers(ChannelsRowPresenter instance) {
    // Each provider is read once per call, in this order; a provider that throws leaves the fields
    // after it unset.
    BasePresenter_MembersInjector.injectMContext(instance, baseContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    // The second Context goes to the field ChannelsRowPresenter declares, separate from the one
    // written just above.
    injectMContext(instance, contextProvider.get());
    injectApiMain(instance, apiMainProvider.get());
    injectAuthInteractor(instance, authInteractorProvider.get());
    injectPurchaseFlowInteractor(instance, purchaseFlowInteractorProvider.get());
  }

  public static void injectMContext(ChannelsRowPresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectApiMain(ChannelsRowPresenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }

  /**
   * Like the other static injectors, it writes the field directly, so it can also be called with a
   * value built by hand.
   */
  public static void injectAuthInteractor(ChannelsRowPresenter instance,
      AuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }

  /**
   * Writes whatever is passed, null included, since nothing is checked before the assignment.
   */
  public static void injectPurchaseFlowInteractor(ChannelsRowPresenter instance,
      PurchaseFlowInteractor purchaseFlowInteractor) {
    instance.purchaseFlowInteractor = purchaseFlowInteractor;
  }
}
