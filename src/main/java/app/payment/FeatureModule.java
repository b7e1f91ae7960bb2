/*
 * Declares an empty Dagger module that provides no bindings.
 */
package app.payment;

import dagger.Module;

@Module
public final class FeatureModule {
}
