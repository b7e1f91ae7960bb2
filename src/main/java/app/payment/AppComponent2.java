/*
 * Declares a Dagger component built from SdkModule that has no provision methods.
 */
package app.payment;

import dagger.Component;

@Component(modules = { SdkModule.class } )
public interface AppComponent2 {
}
