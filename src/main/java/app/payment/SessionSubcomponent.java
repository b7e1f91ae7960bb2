/*
 * Dagger subcomponent over CoreModule with no declared accessors; SdkModule lists it.
 */
package app.payment;

import dagger.Subcomponent;

@Subcomponent(
        modules = {CoreModule.class}
)
public interface SessionSubcomponent {
}
