/*
 * Sets the six dependency fields of a PurchaseInteractor from Dagger providers. The injector is
 * built through create or the constructor, holding one Provider per field. injectMembers then
 * pulls a value from each provider and writes it straight into the instance's fields. The static
 * inject methods write a single field for callers that already hold the value. The fields must be
 * reachable from this package, since they are assigned directly rather than through setters.
 */
package android.matchclub.ru.matchtv.interactor;

import android.content.Context;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class PurchaseInteractor_MembersInjector implements MembersInjector<PurchaseInteractor> {
  private final Provider<PreferenceHelper> preferenceProvider;

  private final Provider<ApiMainImpl> apiMainProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<AuthInteractor> authInteractorProvider;

  private final Provider<Context> contextProvider;

  /**
   * Stores the providers without calling them, so no dependency is created until injectMembers
   * runs.
   */
  public PurchaseInteractor_MembersInjector(Provider<PreferenceHelper> preferenceProvider,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<AuthInteractor> authInteractorProvider,
      Provider<Context> contextProvider) {
    this.preferenceProvider = preferenceProvider;
    this.apiMainProvider = apiMainProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static factory taking the same parameters in the same order as the constructor; each provider
   * is passed through unchanged.
   */
  public static MembersInjector<PurchaseInteractor> create(
      Provider<PreferenceHelper> preferenceProvider,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<AuthInteractor> authInteractorProvider,
      Provider<Context> contextProvider) {
    return new PurchaseInteractor_MembersInjector(preferenceProvider, apiMainProvider, compositeDisposableProvider, schedulerProvider, authInteractorProvider, contextProvider);
  }

  /**
   * Calls get() once per provider on every injection, in order from preference to context.
   * Injecting the same instance twice replaces all six fields. Whether repeated injections share
   * objects depends on how each binding is scoped, not on this class.
   */
  @Override
  public void injectMembers(PurchaseInteractor instance) {
    instance.preference = preferenceProvider.get();
    instance.apiMain = apiMainProvider.get();
    instance.compositeDisposable = compositeDisposableProvider.get();
    instance.schedulerProvider = schedulerProvider.get();
    instance.authInteractor = authInteractorProvider.get();
    instance.context = contextProvider.get();
  }

  /**
   * Each static inject method assigns one field and nothing else, so a caller can set a single
   * dependency without going through a Provider.
   */
  public static void injectPreference(PurchaseInteractor instance, PreferenceHelper preference) {
    instance.preference = preference;
  }

  public static void injectApiMain(PurchaseInteractor instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }

  public static void injectCompositeDisposable(PurchaseInteractor instance, CompositeDisposable compositeDisposable) {
    instance.compositeDisposable = compositeDisposable;
  }

  public static void injectSchedulerProvider(PurchaseInteractor instance, SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }

  public static void injectAuthInteractor(PurchaseInteractor instance, AuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }

  public static void injectContext(PurchaseInteractor instance, Context context) {
    instance.context = context;
  }
}
