/*
 * Dagger factory that makes a new ApiCallHandler on each get. The module is only dereferenced, so
 * a null module fails with NullPointerException.
 */
package app.payment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiCallHandlerFactory implements Factory<ApiCallHandler> {
    public final FeatureModule configModule;

    public ApiCallHandlerFactory(final FeatureModule configModule) {
        this.configModule = configModule;
    }

    @Override
    public ApiCallHandler get() {
        this.configModule.getClass();
        return Preconditions.checkNotNullFromProvides(new ApiCallHandler());
    }
}
