/*
 * Dagger members injector for DeactivatePresenter: it holds one provider for each injected field.
 * injectMembers first fills the inherited BasePresenter fields through BasePresenter's own
 * injector. It then fills the presenter's own context, API and preferences fields. The static
 * inject methods let other code set one field at a time.
 */
package android.matchclub.ru.matchtv.ui.deactivate;

import android.content.Context;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class DeactivatePresenter_MembersInjector implements MembersInjector<DeactivatePresenter> {
  private final Provider<Context> mContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * A second Context provider, for the mContext field that DeactivatePresenter declares itself;
   * that field hides the same-named field set through BasePresenter_MembersInjector.
   */
  private final Provider<Context> mContextProvider2;

  private final Provider<ApiMainImpl> apiMainProvider;

  private final Provider<PreferenceHelper> preferencesProvider;

  public DeactivatePresenter_MembersInjector(Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider, Provider<PreferenceHelper> preferencesProvider) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.mContextProvider2 = mContextProvider2;
    this.apiMainProvider = apiMainProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<DeactivatePresenter> create(Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider, Provider<PreferenceHelper> preferencesProvider) {
    return new DeactivatePresenter_MembersInjector(mContextProvider, compositeDisposableProvider,
        schedulerProvider, mContextProvider2, apiMainProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(DeactivatePresenter instance) {
    // Superclass fields are set before subclass fields, which matches Dagger's order of injecting
    // supertypes first.
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    // Each get() is a separate request, so the two context fields get whatever each provider
    // returns; if the provider is unscoped, they may be different objects.
    injectMContext(instance, mContextProvider2.get());
    injectApiMain(instance, apiMainProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Writes the protected field directly, which is allowed because this class is in the same
   * package.
   */
  public static void injectMContext(DeactivatePresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectApiMain(DeactivatePresenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }

  public static void injectPreferences(DeactivatePresenter instance,
      PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
