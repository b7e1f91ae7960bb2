/*
 * Wraps CompositeDisposableModule.provideSchedulerProvider as a Factory. get delegates to the
 * module and rejects null. No arguments are needed, and no instance is retained. Every injection
 * therefore gets its own AppSchedulerProvider, typed as SchedulerProvider.
 */
package android.matchclub.ru.matchtv.di;

import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CompositeDisposableModule_ProvideSchedulerProviderFactory implements Factory<SchedulerProvider> {
  private final CompositeDisposableModule module;

  public CompositeDisposableModule_ProvideSchedulerProviderFactory(
      CompositeDisposableModule module) {
    this.module = module;
  }

  @Override
  public SchedulerProvider get() {
    // The module's return is exposed only through the SchedulerProvider interface, so callers
    // depend on that interface alone.
    return provideSchedulerProvider(module);
  }

  public static CompositeDisposableModule_ProvideSchedulerProviderFactory create(
      CompositeDisposableModule module) {
    return new CompositeDisposableModule_ProvideSchedulerProviderFactory(module);
  }

  public static SchedulerProvider provideSchedulerProvider(CompositeDisposableModule instance) {
    // Converts a null return from the module into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideSchedulerProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
