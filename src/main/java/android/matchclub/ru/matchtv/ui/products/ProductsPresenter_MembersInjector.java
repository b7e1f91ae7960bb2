/*
 * Sets a ProductsPresenter's dependencies. injectMembers first fills the three BasePresenter
 * fields (context, composite disposable and scheduler provider) through that class's injector,
 * then this class's own mContext and apiMain. There are two Context providers because
 * BasePresenter and ProductsPresenter each declare an injected mContext field, and each field is
 * filled from its own provider.
 */
package android.matchclub.ru.matchtv.ui.products;

import android.content.Context;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class ProductsPresenter_MembersInjector implements MembersInjector<ProductsPresenter> {
  private final Provider<Context> mContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Context> mContextProvider2;

  private final Provider<ApiMainImpl> apiMainProvider;

  public ProductsPresenter_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.mContextProvider2 = mContextProvider2;
    this.apiMainProvider = apiMainProvider;
  }

  /**
   * Providers must be passed in constructor order. Both Context providers share a type, so
   * swapping them would still compile.
   */
  public static MembersInjector<ProductsPresenter> create(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider) {
    return new ProductsPresenter_MembersInjector(
        mContextProvider,
        compositeDisposableProvider,
        schedulerProvider,
        mContextProvider2,
        apiMainProvider);
  }

  @Override
  public void injectMembers(ProductsPresenter instance) {
    // get is called once per injection, so an unscoped provider yields a new object for each
    // presenter.
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(
        instance, schedulerProvider.get());
    injectMContext(instance, mContextProvider2.get());
    injectApiMain(instance, apiMainProvider.get());
  }

  /**
   * These static setters write one field directly, which needs the fields to be visible in this
   * package.
   */
  public static void injectMContext(ProductsPresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectApiMain(ProductsPresenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }
}
