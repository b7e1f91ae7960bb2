/*
 * Fills the injectable fields of a ProfilePresenter from Dagger providers. injectMembers first
 * sets the three fields declared in BasePresenter through that class's own injector, and then the
 * five fields declared in ProfilePresenter, each from one get() on its provider. There are two
 * Context providers because injectMContext is called once on the base injector and once here,
 * which targets ProfilePresenter's own mContext field.
 */
package android.matchclub.ru.matchtv.ui.profile;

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

public final class ProfilePresenter_MembersInjector implements MembersInjector<ProfilePresenter> {
  /**
   * Context handed to BasePresenter_MembersInjector.injectMContext for the base-class field.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Context for the mContext field that ProfilePresenter declares itself; it is set separately
   * from the base-class one.
   */
  private final Provider<Context> mContextProvider2;

  private final Provider<ApiMainImpl> apiMainProvider;

  private final Provider<PreferenceHelper> preferencesProvider;

  private final Provider<AuthInteractor> authInteractorProvider;

  private final Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider;

  /**
   * Arguments are stored in the order given; swapping the two Context providers at the call site
   * would swap which field each one feeds.
   */
  public ProfilePresenter_MembersInjector(Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider, Provider<PreferenceHelper> preferencesProvider,
      Provider<AuthInteractor> authInteractorProvider,
      Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.mContextProvider2 = mContextProvider2;
    this.apiMainProvider = apiMainProvider;
    this.preferencesProvider = preferencesProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.purchaseFlowInteractorProvider = purchaseFlowInteractorProvider;
  }

  public static MembersInjector<ProfilePresenter> create(Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider, Provider<PreferenceHelper> preferencesProvider,
      Provider<AuthInteractor> authInteractorProvider,
      Provider<PurchaseFlowInteractor> purchaseFlowInteractorProvider) {
    // Static factory with the same argument order as the constructor.
    return new ProfilePresenter_MembersInjector(mContextProvider, compositeDisposableProvider, schedulerProvider, mContextProvider2, apiMainProvider, preferencesProvider, authInteractorProvider, purchaseFlowInteractorProvider);
  }

  @Override
  public void injectMembers(ProfilePresenter instance) {
    // Base-class fields are set first, so the composite disposable and scheduler provider are
    // already in place when ProfilePresenter's own setters run.
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    injectMContext(instance, mContextProvider2.get());
    injectApiMain(instance, apiMainProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectAuthInteractor(instance, authInteractorProvider.get());
    injectPurchaseFlowInteractor(instance, purchaseFlowInteractorProvider.get());
  }

  /**
   * These static setters write the fields directly, which works only because the fields are
   * protected or package-private and this class is in the same package.
   */
  public static void injectMContext(ProfilePresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectApiMain(ProfilePresenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }

  public static void injectPreferences(ProfilePresenter instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }

  public static void injectAuthInteractor(ProfilePresenter instance, AuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }

  public static void injectPurchaseFlowInteractor(ProfilePresenter instance,
      PurchaseFlowInteractor purchaseFlowInteractor) {
    instance.purchaseFlowInteractor = purchaseFlowInteractor;
  }
}
