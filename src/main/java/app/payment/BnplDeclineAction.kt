package app.payment

class BnplDeclineAction(private val owner: BnplViewModel) {

    /**
     * Clears the BNPL loading flag after the decline is reported, then returns to the default
     * screen.
     */
    operator fun invoke() {
        owner.reportAction(SdkEvent.BNPL_DECLINED_BY_USER)
        owner.bnplHandler.isLoading = false
        owner.mutableScreen.value = ConsumableValue(BnplViewModel.BnplScreen.DefaultScreen)
    }
}
