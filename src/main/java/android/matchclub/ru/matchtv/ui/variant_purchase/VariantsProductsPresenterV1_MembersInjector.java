/*
 * Dagger injector that fills the three fields declared by BasePresenter (context, composite
 * disposable and scheduler provider), then this presenter's own context and purchase interactor.
 * injectMembers sets the base fields through BasePresenter_MembersInjector first and its own
 * fields after. Each of the five providers is read once per call.
 */
package android.matchclub.ru.matchtv.ui.variant_purchase;

import android.content.Context;
import android.matchclub.ru.matchtv.interactor.PurchaseFlowInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class VariantsProductsPresenterV1_MembersInjector implements MembersInjector<VariantsProductsPresenterV1> {
  /**
   * Supplies BasePresenter's context field.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * A second Context provider for the subclass's own mContext. That field hides the base field of
   * the same name, so both need a value.
   */
  private final Provider<Context> mContextProvider2;

  private final Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider;

  public VariantsProductsPresenterV1_MembersInjector(Provider<Context> mContextProvider,
		 Provider<CompositeDisposable> compositeDisposableProvider,
		 Provider<SchedulerProvider> schedulerProvider,
		 Provider<Context> mContextProvider2,
		 Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider) {  
    this.mContextProvider = mContextProvider;  
    this.compositeDisposableProvider = compositeDisposableProvider;  
    this.schedulerProvider = schedulerProvider;  
    this.mContextProvider2 = mContextProvider2;  
    this.purchaseFlowInteractorProvider = purchaseFlowInteractorProvider;  
  }

  public static MembersInjector<VariantsProductsPresenterV1> create(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> mContextProvider2,
      Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider) {
    return new VariantsProductsPresenterV1_MembersInjector(
        mContextProvider, compositeDisposableProvider, schedulerProvider, mContextProvider2, purchaseFlowInteractorProvider);
  }

  @Override
  public void injectMembers(VariantsProductsPresenterV1 instance) {
    // These three calls set fields that are declared on BasePresenter.
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    // Without this line, code in VariantsProductsPresenterV1 that reads mContext would see null
    // even with the base field set, because the name resolves to the subclass field.
    injectMContext(instance, mContextProvider2.get());
    injectPurchaseFlowInteractor(instance, purchaseFlowInteractorProvider.get());
  }

  /**
   * The static type is VariantsProductsPresenterV1, so this writes the subclass field, not the
   * hidden base one.
   */
  public static void injectMContext(VariantsProductsPresenterV1 instance, Context mContext) {
    instance.mContext = mContext;
  }

  /**
   * Direct field write, which means purchaseFlowInteractor has to stay non-private and in this
   * package.
   */
  public static void injectPurchaseFlowInteractor(VariantsProductsPresenterV1 instance,
      PurchaseFlowInteractor purchaseFlowInteractor) {
    instance.purchaseFlowInteractor = purchaseFlowInteractor;
  }
}
