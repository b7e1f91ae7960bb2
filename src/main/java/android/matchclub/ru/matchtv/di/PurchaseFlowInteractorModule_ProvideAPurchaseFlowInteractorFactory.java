/*
 * Dagger factory for PurchaseFlowInteractor: get() takes a Context from its provider and passes it
 * to PurchaseFlowInteractorModule, and the static helper rejects a null result.
 */
package android.matchclub.ru.matchtv.di;

import android.content.Context;
import android.matchclub.ru.matchtv.interactor.PurchaseFlowInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PurchaseFlowInteractorModule_ProvideAPurchaseFlowInteractorFactory implements Factory<PurchaseFlowInteractor> {
  private final PurchaseFlowInteractorModule module;

  private final Provider<Context> contextProvider;

  public PurchaseFlowInteractorModule_ProvideAPurchaseFlowInteractorFactory(PurchaseFlowInteractorModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PurchaseFlowInteractor get() {
    // Each call reaches the module method, which constructs a new PurchaseFlowInteractor, so two
    // get() calls on this factory return two different objects.
    return provideAPurchaseFlowInteractor(module, contextProvider.get());
  }

  public static PurchaseFlowInteractorModule_ProvideAPurchaseFlowInteractorFactory create(
      PurchaseFlowInteractorModule module, Provider<Context> contextProvider) {
    return new PurchaseFlowInteractorModule_ProvideAPurchaseFlowInteractorFactory(module, contextProvider);
  }

  public static PurchaseFlowInteractor provideAPurchaseFlowInteractor(
      PurchaseFlowInteractorModule instance, Context context) {
    // Throws NullPointerException on a null from the module, which the shown module cannot return
    // because it always creates a new object.
    return Preconditions.checkNotNullFromProvides(instance.provideAPurchaseFlowInteractor(context));
  }
}
