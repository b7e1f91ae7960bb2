/*
 * Dagger factory for PurchaseInteractor that takes a Context from its provider on each get() and
 * passes it to PurchaseInteractorModule.
 */
package android.matchclub.ru.matchtv.di;

import android.content.Context;
import android.matchclub.ru.matchtv.interactor.PurchaseInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PurchaseInteractorModule_ProvidePurchaseInteractorFactory implements Factory<PurchaseInteractor> {
  private final PurchaseInteractorModule module;

  private final Provider<Context> contextProvider;

  public PurchaseInteractorModule_ProvidePurchaseInteractorFactory(PurchaseInteractorModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PurchaseInteractor get() {
    // Each get() runs the module method, and that builds a new PurchaseInteractor whose
    // constructor injects itself through App.getAppComponent(), so the App component must already
    // exist.
    return providePurchaseInteractor(module, contextProvider.get());
  }

  public static PurchaseInteractorModule_ProvidePurchaseInteractorFactory create(
      PurchaseInteractorModule module, Provider<Context> contextProvider) {
    return new PurchaseInteractorModule_ProvidePurchaseInteractorFactory(module, contextProvider);
  }

  public static PurchaseInteractor providePurchaseInteractor(PurchaseInteractorModule instance,
      Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providePurchaseInteractor(context));
  }
}
