package app.payment;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Holds the payment result stream. Each emission is wrapped in ConsumableValue, so collectors can
 * tell whether it was already handled.
 */
public interface PaymentStateHolder {

    StateFlow<ConsumableValue<PaymentResult2>> observeState();

    void submitAction(PaymentResult2 action);
}
