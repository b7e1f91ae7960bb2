/*
 * Fills a MainFragmentPresenter's injected fields from Dagger providers. injectMembers first sets
 * the three BasePresenter fields through BasePresenter_MembersInjector, then the presenter's own
 * mContext, apiMain and preferences. There are two Context providers because the presenter
 * declares its own mContext alongside the base class's injected one, so both need values.
 */
package android.matchclub.ru.matchtv.ui.main;

import android.content.Context;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class MainFragmentPresenter_MembersInjector implements MembersInjector<MainFragmentPresenter> {
  /**
   * Supplies the base-class context; mContextProvider2 supplies the presenter's own mContext
   * field.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Context> mContextProvider2;

  private final Provider<ApiMainImpl> apiMainProvider;

  private final Provider<PreferenceHelper> preferencesProvider;

  public MainFragmentPresenter_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<PreferenceHelper> preferencesProvider) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.mContextProvider2 = mContextProvider2;
    this.apiMainProvider = apiMainProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<MainFragmentPresenter> create(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<PreferenceHelper> preferencesProvider) {
    return new MainFragmentPresenter_MembersInjector(mContextProvider, compositeDisposableProvider, schedulerProvider, mContextProvider2, apiMainProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(MainFragmentPresenter instance) {
    // Base fields are filled first, so the scheduler provider and composite disposable are in
    // place before the subclass fields.
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    // Sets the presenter's own mContext, separate from the base one set above.
    injectMContext(instance, mContextProvider2.get());
    injectApiMain(instance, apiMainProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * These static setters write the protected fields directly, which works because this class
   * shares the presenter's package.
   */
  public static void injectMContext(MainFragmentPresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectApiMain(MainFragmentPresenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }

  public static void injectPreferences(MainFragmentPresenter instance,
      PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
