/*
 * Dagger factory that returns a new MortgageTabViewModel as the PaymentStateHolder on each get.
 * The module is dereferenced only so that a null one fails.
 */
package app.payment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StateFlowFactory implements Factory<PaymentStateHolder> {
    public final StateModule module;

    public StateFlowFactory(final StateModule module) {
        this.module = module;
    }

    @Override
    public PaymentStateHolder get() {
        this.module.getClass();
        final PaymentStateHolder result = Preconditions.checkNotNullFromProvides(new MortgageTabViewModel());;
        return result;
    }
}
