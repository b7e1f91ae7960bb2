/*
 * Dagger module with no bindings of its own; it includes six modules and declares
 * SessionSubcomponent as its subcomponent.
 */
package app.payment;

import dagger.Module;

@Module(
        includes = {ProviderModule.class, ConfigModule.class, NetworkModule.class, AnalyticsModule.class, FeatureModule.class, AppModule.class},
        subcomponents = {SessionSubcomponent.class}
)
public final class SdkModule {
}
