/*
 * Builds a clickable text span for the BNPL bottom sheet. A tap logs an analytics event for the
 * link type and opens the agreement screen with the span's link. The link is drawn in the bank's
 * green without an underline.
 */
package app.payment

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import ru.evtatia.sdk.kassa.payments.R

class BnplLinkSpan(private val bnplBottomSheetInstance: BnplBottomSheet, private val spanType: Int, private val link: String) :
    ClickableSpan() {

    override fun onClick(widget: View) {
        bnplBottomSheetInstance.viewModel.apply {
            // A spanType other than 0 or 1 logs no event, but the agreement screen still opens.
            when (spanType) {
                // contract link
                0 -> {
                    reportAction(SdkEvent.PAY_WITH_BNPL_CONTRACT_VIEW)
                }
                // agreement link
                1 -> {
                    reportAction(SdkEvent.PAY_WITH_BNPL_AGREEMENT_VIEW)
                }
            }
            mutableScreen.value = ConsumableValue(BnplViewModel.BnplScreen.BnplAgreementScreen(link))
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ResourcesCompat.getColor(bnplBottomSheetInstance.resources, R.color.spay_main_bank_green_color, null)
        ds.isUnderlineText = false
    }
}
