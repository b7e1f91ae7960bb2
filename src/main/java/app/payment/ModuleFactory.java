/*
 * Dagger factory that builds a new utility object on each get, so two calls never return the same
 * instance. Dereferencing sdkModule makes a null module fail first.
 */
package app.payment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModuleFactory implements Factory<DynatraceUtil> {
    public final AnalyticsModule sdkModule;

    public ModuleFactory(final AnalyticsModule sdkModule) {
        this.sdkModule = sdkModule;
    }

    @Override
    public DynatraceUtil get() {
        this.sdkModule.getClass();
        return Preconditions.checkNotNullFromProvides(new DynatraceUtil());
    }
}
