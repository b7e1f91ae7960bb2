/*
 * Empty Dagger module that StateFlowFactory only dereferences.
 */
package app.payment;

import dagger.Module;

@Module
public final class StateModule {
}
