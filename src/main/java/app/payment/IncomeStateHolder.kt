/*
 * Holds the latest PaymentResult in a StateFlow that starts at Idle. Each submitted result is
 * wrapped in a new ConsumableValue, and observers read it through the read-only view.
 */
package app.payment

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class IncomeStateHolder : PaymentStateHolder {

    val mutableState = MutableStateFlow<ConsumableValue<PaymentResult>>(
        ConsumableValue(PaymentResult.Idle)
    )

    val state: StateFlow<ConsumableValue<PaymentResult>> =
        mutableState.asStateFlow()

    override fun observeState(): StateFlow<ConsumableValue<PaymentResult>> {
        return state
    }

    override fun submitAction(income: PaymentResult) {
        mutableState.value = ConsumableValue(income)
    }
}
