/*
 * Empty Dagger module that SdkComponent passes to CertsPinnerFactory for the TLS binding.
 */
package app.payment;

import dagger.Module;

@Module
public final class ProviderModule {
}
