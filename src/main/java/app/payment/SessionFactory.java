/*
 * Builds a new BnplFailedViewModel on each get() from the module factory's DynatraceUtil and the
 * config the provider returns at that moment.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionFactory implements Factory {
  public final ModuleFactory source;

  public final Provider<SPayDataContract> configProvider;

  public SessionFactory(ModuleFactory source, Provider configProvider) {
    this.source = source;
    this.configProvider = configProvider;
  }

  @Override
  public Object get() {
    DynatraceUtil dynatraceUtil = source.get();
    SPayDataContract config = configProvider.get();
    return new BnplFailedViewModel(dynatraceUtil, config);
  }
}
