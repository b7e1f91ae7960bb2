package app.payment

class BnplDeclineAction(private val owner: BnplViewModel) {

    /**
     * Clears the BNPL confirmed flag after the decline is reported, then returns to the default
     * screen.
     */
    operator fun invoke() {
        owner.reportAction(SdkEvent.BNPL_DECLINED_BY_USER)
        owner.bnplHandler.isBnplConfirmed = false
        owner.mutableScreen.value = ConsumableValue(BnplViewModel.BnplScreen.DefaultScreen)
    }
}
