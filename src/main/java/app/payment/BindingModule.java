/*
 * Empty abstract Dagger module that declares no bindings.
 */
package app.payment;

import dagger.Module;

@Module
public abstract class BindingModule {
}
