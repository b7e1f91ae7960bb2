/*
 * Decides whether to load cards or report an active session. A blank orderId, or missing card info
 * for the current scenario, submits SessionState.Active. Otherwise the scenario's card info goes
 * to the loader on Dispatchers.IO.
 */
package app.payment

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import spay.sdk.domain.model.Scenarios

internal class ScenarioUseCase @Inject constructor(
    private val sPayRepository: SpayApi,
    private val sPayDataContract: SdkStore,
    private val sPayStorage: PaymentStateHolder,
    private val orderScreenInteractor: BnplCardsLoader
) : BaseViewModel() {

    suspend fun handleScenario() {
        // isBlank also treats a whitespace-only id, e.g. " ", as missing.
        if (sPayDataContract.orderId.isBlank()){
            sPayStorage.submitAction(PaymentResult2.SessionStatusResult(SessionState.Active))
            return
        }
        when (sPayDataContract.scenarios) {
            // AutoPay uses selectedCardInfo and ManualPay uses cardInfo; if either is null, the
            // code falls back to an Active session status.
            Scenarios.AutoPayScenario -> {
                val selectedCardInfo = sPayDataContract.selectedCardInfo
                if (selectedCardInfo == null) {
                    sPayStorage.submitAction(PaymentResult2.SessionStatusResult(SessionState.Active))
                } else {
                    orderScreenInteractor.loadCards(selectedCardInfo, Dispatchers.IO)
                }
            }

            Scenarios.ManualPayScenario -> {
                val cardInfo = sPayDataContract.cardInfo
                if (cardInfo != null) {
                    orderScreenInteractor.loadCards(cardInfo, Dispatchers.IO)
                } else {
                    sPayStorage.submitAction(PaymentResult2.SessionStatusResult(SessionState.Active))
                }
            }
        }
    }
}
