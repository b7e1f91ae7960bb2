/*
 * Adapts BillingRepositoryModule.provideBillingRepository to Dagger's Factory interface. get pulls
 * a Context from contextProvider, lets the module convert it to the Application, and obtains the
 * repository from there. A null result is rejected. The factory keeps no reference to what it
 * returns, so any reuse depends on getInstance or on scoping around this factory.
 */
package android.matchclub.ru.matchtv.di;

import android.content.Context;
import android.matchclub.ru.matchtv.billing.IBillingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingRepositoryModule_ProvideBillingRepositoryFactory implements Factory<IBillingRepository> {
  private final BillingRepositoryModule module;

  private final Provider<Context> contextProvider;

  public BillingRepositoryModule_ProvideBillingRepositoryFactory(BillingRepositoryModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IBillingRepository get() {
    // The Context is resolved on each call, before the module narrows it to the application
    // context.
    return provideBillingRepository(module, contextProvider.get());
  }

  public static BillingRepositoryModule_ProvideBillingRepositoryFactory create(BillingRepositoryModule module,
      Provider<Context> contextProvider) {
    return new BillingRepositoryModule_ProvideBillingRepositoryFactory(module, contextProvider);
  }

  public static IBillingRepository provideBillingRepository(BillingRepositoryModule instance,
      Context context) {
    // Turns a null return, for example from getInstance, into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideBillingRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
