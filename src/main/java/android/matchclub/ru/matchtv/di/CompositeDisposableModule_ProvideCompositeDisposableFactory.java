/*
 * Wraps CompositeDisposableModule.provideCompositeDisposable as a Factory. get calls the module
 * and rejects a null result. It has no dependencies to resolve. Because nothing is cached, each
 * get returns a new CompositeDisposable, matching the unscoped module method.
 */
package android.matchclub.ru.matchtv.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

public final class CompositeDisposableModule_ProvideCompositeDisposableFactory implements Factory<CompositeDisposable> {
  private final CompositeDisposableModule module;

  public CompositeDisposableModule_ProvideCompositeDisposableFactory(
      CompositeDisposableModule module) {
    this.module = module;
  }

  @Override
  public CompositeDisposable get() {
    // Each call goes straight to the module, so two injected targets never share one container
    // through this factory.
    return provideCompositeDisposable(module);
  }

  public static CompositeDisposableModule_ProvideCompositeDisposableFactory create(
      CompositeDisposableModule module) {
    return new CompositeDisposableModule_ProvideCompositeDisposableFactory(module);
  }

  public static CompositeDisposable provideCompositeDisposable(CompositeDisposableModule instance) {
    // A null from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideCompositeDisposable(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
