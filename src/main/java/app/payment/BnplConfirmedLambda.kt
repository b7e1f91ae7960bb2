/*
 * Records the user's BNPL confirmation: it reports the event, marks the handler as confirmed, then
 * switches the screen to the default screen.
 */
package app.payment

class BnplConfirmedLambda(private val viewModel: BnplViewModel) {
    suspend operator fun invoke() {
        viewModel.reportAction(SdkEvent.BNPL_CONFIRMED_BY_USER)
        viewModel.bnplHandler.isBnplConfirmed = true

        viewModel.mutableScreen.value = ConsumableValue(BnplViewModel.BnplScreen.DefaultScreen)
    }
}
