/*
 * Declares a Dagger module with no bindings of its own that includes BindingModule,
 * FingerprintModule and StateModule.
 */
package app.payment;

import dagger.Module;

@Module(includes = { BindingModule.class, FingerprintModule.class, StateModule.class })
public final class CoreModule {
}
