/*
 * Assigns the three injectable fields of a BasePresenter from Dagger providers. injectMembers
 * reads each provider once and writes the field directly, which works because the fields are
 * protected or package-private in this package. The static generic inject methods set one field
 * each. Subclass injectors, such as the purchase presenter's, call them to fill the inherited
 * fields.
 */
package android.matchclub.ru.matchtv.mvp;

import android.content.Context;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import com.arellomobile.mvp.MvpView;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class BasePresenter_MembersInjector<View extends MvpView> implements MembersInjector<BasePresenter<View>> {
  private final Provider<Context> mContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Keeps the providers without calling them; values are produced only in injectMembers.
   */
  public BasePresenter_MembersInjector(Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Generic factory, so one injector type serves any View type; View appears only in the types.
   */
  public static <View extends MvpView> MembersInjector<BasePresenter<View>> create(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new BasePresenter_MembersInjector<View>(mContextProvider, compositeDisposableProvider, schedulerProvider);
  }

  /**
   * Fetches a value from each provider on every call, so calling it again replaces all three
   * fields.
   */
  @Override
  public void injectMembers(BasePresenter<View> instance) {
    instance.mContext = mContextProvider.get();
    instance.compositeDisposable = compositeDisposableProvider.get();
    instance.schedulerProvider = schedulerProvider.get();
  }

  public static <View extends MvpView> void injectMContext(BasePresenter<View> instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static <View extends MvpView> void injectCompositeDisposable(BasePresenter<View> instance, CompositeDisposable compositeDisposable) {
    instance.compositeDisposable = compositeDisposable;
  }

  public static <View extends MvpView> void injectSchedulerProvider(BasePresenter<View> instance, SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }
}
