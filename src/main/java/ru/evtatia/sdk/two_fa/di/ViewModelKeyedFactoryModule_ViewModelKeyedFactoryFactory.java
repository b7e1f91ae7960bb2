/*
 * Builds a ViewModelProvider.Factory by passing a map of string keys to y providers into
 * ViewModelKeyedFactoryModule.viewModelKeyedFactory. The get method reads the map at call time and
 * delegates to the static helper, which applies the module method and a null check. Callers that
 * already hold a module and a map can use that helper directly.
 */
package ru.evtatia.sdk.two_fa.di;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import nskobfuscated.V1.y;

public final class ViewModelKeyedFactoryModule_ViewModelKeyedFactoryFactory implements Factory<ViewModelProvider.Factory> {
  private final ViewModelKeyedFactoryModule module;

  private final Provider<Map<String, Provider<y>>> creatorsProvider;

  public ViewModelKeyedFactoryModule_ViewModelKeyedFactoryFactory(
      ViewModelKeyedFactoryModule module,
      Provider<Map<String, Provider<y>>> creatorsProvider) {
    this.module = module;
    this.creatorsProvider = creatorsProvider;
  }

  public static ViewModelKeyedFactoryModule_ViewModelKeyedFactoryFactory create(
      ViewModelKeyedFactoryModule module,
      Provider<Map<String, Provider<y>>> creatorsProvider) {
    return new ViewModelKeyedFactoryModule_ViewModelKeyedFactoryFactory(module, creatorsProvider);
  }

  public static ViewModelProvider.Factory viewModelKeyedFactory(ViewModelKeyedFactoryModule instance,
      Map<String, Provider<y>> creators) {
    // If the module returns null, this throws instead of handing back a null factory.
    return Preconditions.checkNotNullFromProvides(instance.viewModelKeyedFactory(creators));
  }

  @Override
  public ViewModelProvider.Factory get() {
    // The map is requested again on every call and no factory is kept, so each call builds a fresh
    // result.
    return viewModelKeyedFactory(module, creatorsProvider.get());
  }
}
