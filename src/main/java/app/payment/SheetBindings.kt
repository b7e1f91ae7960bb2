/*
 * Each class implements ViewBinding over a sheet or item layout. OrderSheetBinding and
 * AgreementBinding receive their views ready made through the constructor. The other bindings look
 * up each view under their root with requireViewById when constructed, so a layout missing one of
 * those ids fails at once rather than on first use. Each inflate helper except the card item's
 * passes no parent, so those roots are built detached.
 */
package app.payment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ru.evtatia.sdk.kassa.payments.R
import spay.sdk.view.BnplButtonCompositeView
import spay.sdk.view.CardLogoCompositeView
import spay.sdk.view.MerchantLogoCompositeView

// View bindings of the SDK's sheets: each holds the views its sheet binds, by their ids in the layout.

class OrderSheetBinding(
    private val root: NestedScrollView,
    val bnplButton: BnplButtonCompositeView,
    val cancelButton: CardView,
    val cardSelectionButton: CardView,
    val spayIncludeUserData: ProfileItemBinding,
    val spayIvMoreCards: AppCompatImageView,
    val merchantLogo: MerchantLogoCompositeView,
    val cardLogo: CardLogoCompositeView,
    val cardName: AppCompatTextView,
    val cardNumber: AppCompatTextView,
    val amount: AppCompatTextView,
    val amountBnplTotal: AppCompatTextView,
    val clientName: AppCompatTextView,
    val payText: AppCompatTextView,
    val payButton: CardView,
) : ViewBinding {
    /**
     * Returns the root passed in. No lookups are made, so each view is only as correct as the one
     * the caller supplies.
     */
    override fun getRoot() = root
}

class AgreementBinding(
    private val root: RelativeLayout,
    val shareIcon: AppCompatImageView,
    val title: TextView,
    val returnButton: CardView,
    val webView: WebView,
) : ViewBinding {
    override fun getRoot() = root
}

/**
 * Properties are looked up in declaration order during construction, and requireViewById throws
 * IllegalArgumentException for any id not found under root.
 */
class BnplBinding(private val root: View) : ViewBinding {
    val spayActvHeader: AppCompatTextView = root.requireViewById(R.id.spay_actv_header)
    val spayActvPaymentCount: AppCompatTextView = root.requireViewById(R.id.spay_actv_payment_count)
    val spayActvTotal: AppCompatTextView = root.requireViewById(R.id.spay_actv_total)
    val spayRvBnplPaymentCount: RecyclerView = root.requireViewById(R.id.spay_rv_bnpl_payment_count)
    val spayActvAgreementConditions: AppCompatTextView = root.requireViewById(R.id.spay_actv_agreement_conditions)
    val spayChckAgreementConditions: AppCompatCheckBox = root.requireViewById(R.id.spay_chck_agreement_conditions)
    val spayCvApplyPaymentInInstallments: CardView = root.requireViewById(R.id.spay_cv_apply_payment_in_installments)
    val spayActvApplyPaymentInInstallments: AppCompatTextView = root.requireViewById(R.id.spay_actv_apply_payment_in_installments)
    val spayCvDeclinePaymentInInstallments: CardView = root.requireViewById(R.id.spay_cv_decline_payment_in_installments)
    override fun getRoot() = root

    companion object {
        /**
         * With a null parent, LayoutInflater creates no layout params for the root, so the root's
         * layout attributes from the XML are dropped.
         */
        fun inflate(inflater: LayoutInflater) = BnplBinding(inflater.inflate(R.layout.spay_bnpl_bottom_sheet, null, false))
    }
}

/**
 * cardView and clickArea look up the same id, so both refer to one view.
 */
class CardItemBinding(private val root: FrameLayout) : ViewBinding {
    val cardView: CardView = root.requireViewById(R.id.spay_cv_card)
    val cardIcon: AppCompatImageView = root.requireViewById(R.id.spay_iv_card_status)
    val cardNameText: AppCompatTextView = root.requireViewById(R.id.spay_tv_card_name)
    val cardNumberText: AppCompatTextView = root.requireViewById(R.id.spay_tv_card_number)
    val cardLogoView: CardLogoCompositeView = root.requireViewById(R.id.spay_card_logo)
    val clickArea: View = root.requireViewById(R.id.spay_cv_card)
    override fun getRoot() = root

    companion object {
        /**
         * The result is cast to FrameLayout. With attach set to true, inflate returns parent
         * instead of the item, so the cast and the lookups then act on parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean) =
            CardItemBinding(inflater.inflate(R.layout.spay_item_card, parent, attach) as FrameLayout)
    }
}

/**
 * Binds one view, the failure text.
 */
class SPayBottomSheetFailurePaymentBinding(private val root: View) : ViewBinding {
    val spayTvFailure: TextView = root.requireViewById(R.id.spay_tv_failure)
    override fun getRoot() = root

    companion object {
        fun inflate(inflater: LayoutInflater) =
            SPayBottomSheetFailurePaymentBinding(inflater.inflate(R.layout.spay_bottom_sheet_failure_payment, null, false))
    }
}

/**
 * Holds only the root and exposes no child view.
 */
class SPayBottomSheetSuccessPaymentBinding(private val root: View) : ViewBinding {
    override fun getRoot() = root

    companion object {
        fun inflate(inflater: LayoutInflater) =
            SPayBottomSheetSuccessPaymentBinding(inflater.inflate(R.layout.spay_bottom_sheet_success_payment, null, false))
    }
}

/**
 * Binds the processing text and the understood button.
 */
class SpayBottomSheetProcessingPaymentBinding(private val root: View) : ViewBinding {
    val spayTvProcessing: AppCompatTextView = root.requireViewById(R.id.spay_tv_processing)
    val spayCvUnderstoodButton: CardView = root.requireViewById(R.id.spay_cv_understood_button)
    override fun getRoot() = root

    companion object {
        fun inflate(inflater: LayoutInflater) =
            SpayBottomSheetProcessingPaymentBinding(inflater.inflate(R.layout.spay_bottom_sheet_processing_payment, null, false))
    }
}
