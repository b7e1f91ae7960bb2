/*
 * View model that passes its injected helpers to CountdownViewModel and exposes two state flows.
 * One holds a consumable processing status that starts empty. The other holds the merchant id,
 * read once from the SDK config at construction.
 */
package app.payment

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import spay.sdk.SPaySdkApp

class SPayViewModel @Inject constructor(
    dynatraceUtil: DynatraceUtil,
    sPayDataContract: SPayDataContract,
    clearSdkUtil: DataContractHolder,
) : CountdownViewModel(
    dynatraceUtil = dynatraceUtil,
    sPayDataContract = sPayDataContract,
    clearSdkUtil = clearSdkUtil
) {

    val resultState = MutableStateFlow<ConsumableValue<ProcessingStatus?>>(
        ConsumableValue(null)
    )
    val configState = MutableStateFlow(SPaySdkApp.getInstance().config?.merchantConfig?.merchantId)
    enum class ProcessingStatus {
        SUCCESS,
        FAILURE,
        PROCESSING,
    }
}
