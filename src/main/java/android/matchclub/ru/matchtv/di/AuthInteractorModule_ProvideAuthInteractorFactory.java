/*
 * Adapts AuthInteractorModule.provideAuthInteractor to Dagger's Factory interface. get resolves
 * the Context from its provider, passes it to the module method, and checks that the result is not
 * null. The factory holds no instance, so each get call yields a new AuthInteractor. Sharing one
 * instance relies on the scoping applied around this factory.
 */
package android.matchclub.ru.matchtv.di;

import android.content.Context;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthInteractorModule_ProvideAuthInteractorFactory implements Factory<AuthInteractor> {
  private final AuthInteractorModule module;

  private final Provider<Context> contextProvider;

  public AuthInteractorModule_ProvideAuthInteractorFactory(AuthInteractorModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthInteractor get() {
    // contextProvider.get() is evaluated before the module method runs, so the Context binding is
    // resolved on every call.
    return provideAuthInteractor(module, contextProvider.get());
  }

  public static AuthInteractorModule_ProvideAuthInteractorFactory create(AuthInteractorModule module,
      Provider<Context> contextProvider) {
    return new AuthInteractorModule_ProvideAuthInteractorFactory(module, contextProvider);
  }

  public static AuthInteractor provideAuthInteractor(AuthInteractorModule instance,
      Context context) {
    // A null result from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideAuthInteractor(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
