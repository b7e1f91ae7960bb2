/*
 * Function object over a Boolean: on true it shows a BnplBottomSheet through the given
 * AgreementSheet's parent fragment manager, and on false it does nothing.
 */
package app.payment

class BnplSheetCallback(private val fragment: AgreementSheet) : (Boolean) -> Unit {
    override fun invoke(hasPartAvailability: Boolean) {
        if (hasPartAvailability) {
            BottomSheetUtils.showSingleBottomSheet(BnplBottomSheet(), fragment.parentFragmentManager, "BNPL_BOTTOM_SHEET_FRAGMENT")
        }
    }
}
