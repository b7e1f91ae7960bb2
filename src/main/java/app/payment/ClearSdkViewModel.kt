/*
 * A clearing view model that also exposes an isLoading state, which starts as a ConsumableValue of
 * false.
 */
package app.payment

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ClearSdkViewModel @Inject constructor(
    dynatraceUtil: DynatraceUtil,
    sPayDataContract: SPayDataContract,
    clearSdkUtil: DataContractHolder,
) : ClearingViewModel(dynatraceUtil, sPayDataContract, clearSdkUtil) {
    /**
     * The MutableStateFlow is created inline and only exposed read-only, so nothing in this class
     * changes its value from false.
     */
    val isLoading: StateFlow<ConsumableValue<Boolean>> =
        MutableStateFlow<ConsumableValue<Boolean>>(ConsumableValue(false)).asStateFlow()
}
