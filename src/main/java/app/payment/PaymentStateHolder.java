package app.payment;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Holds the payment result stream. Each emission is wrapped in ConsumableValue, so collectors can
 * tell whether it was already handled.
 */
public interface PaymentStateHolder {

    StateFlow<ConsumableValue<PaymentResult2>> observeState();

    void submitAction(PaymentResult2 action);

    /** The card the user chose on the card selection sheet, or null: the order sheet selects it when it opens. */
    static Integer getSelectedCardIndex() {
        return SelectedCard.index;
    }

    final class SelectedCard {
        public static Integer index;
    }
}
