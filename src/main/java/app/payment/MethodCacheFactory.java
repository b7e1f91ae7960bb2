/*
 * Dagger factory that returns a new empty MethodCache on each get. Dereferencing the module makes
 * a null module fail first.
 */
package app.payment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MethodCacheFactory implements Factory<MethodCache> {
    public final FingerprintModule module;

    public MethodCacheFactory(final FingerprintModule module) {
        this.module = module;
    }

    @Override
    public MethodCache get() {
        this.module.getClass();
        return Preconditions.checkNotNullFromProvides(new MethodCache());
    }
}
