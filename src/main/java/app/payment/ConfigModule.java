/*
 * Empty Dagger module that SdkComponent passes to DefaultSdkFactory for the store binding.
 */
package app.payment;

import dagger.Module;

@Module
public final class ConfigModule {
}
