/*
 * Supplies a new SPayDataContractImpl on every get() call; get() does not use the stored
 * ConfigModule.
 */
package app.payment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DefaultSdkFactory implements Factory {
  public final ConfigModule module;

  public DefaultSdkFactory(ConfigModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return Preconditions.checkNotNullFromProvides(new SPayDataContractImpl());
  }
}
