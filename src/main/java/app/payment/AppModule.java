/*
 * Empty Dagger module that SdkModule includes and SdkComponent hands to the image loader factory.
 */
package app.payment;

import dagger.Module;

@Module
public final class AppModule {
}
