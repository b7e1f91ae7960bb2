/*
 * Inflates a bottom sheet by hand into a CardPairBinding and wires its two cards: one closes the
 * SDK through the hosting RedirectActivity, the other opens the order sheet. injectDependencies
 * takes the view-model factory from the payment subcomponent, inflateBinding builds the binding,
 * and onViewCreated attaches the listeners. setClickListeners casts binding to CardPairBinding, so
 * it works only while inflateBinding returns that type.
 */
package app.payment

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import ru.evtatia.sdk.kassa.payments.R
import spay.sdk.RedirectActivity
import spay.sdk.view.SPayButton

/**
 * Retry-without-BNPL bottom sheet with two cards:
 *  - Card 1 "pay in full" (`firstCard`, id `spay_cv_pay_in_full`): notifies the [RedirectActivity];
 *  - Card 2 "go to payment methods" (`secondCard`, id `spay_cv_to_payment_methods`): opens
 *    [SpayOrderSheetFragment].
 */
class RetryWithoutBnplFragment : BaseBindingSheet<ViewBinding, BnplFailedViewModel>() {

    override fun getViewModelClass(): Class<out BnplFailedViewModel> = BnplFailedViewModel::class.java

    /** Takes the view-model factory from the payment subcomponent, if there is one. */
    override fun injectDependencies() {
        // When paymentSubComponent is null, viewModelProvider is left as it was.
        SPayButton.paymentSubComponent
            ?.let { viewModelProvider = it.viewModelFactoryProvider.get() }
    }

    override fun onViewCreated() {
        setClickListeners()
    }

    // ---- UI handlers ------------------------------------------------------

    /** Card 1 — pay in full. */
    private fun onCloseClick(view: View) {
        (requireActivity() as RedirectActivity).closeSdk()
    }

    /** Card 2 — go to payment methods. */
    private fun onOrderClick(view: View) {
        val sheet = SpayOrderSheetFragment()
        BottomSheetUtils.showSingleBottomSheet(sheet, parentFragmentManager, "OrderBottomSheetFragment")
    }

    // ---- Listeners --------------------------------------------------------

    fun setClickListeners() {
        // The cast throws ClassCastException if binding holds any other ViewBinding type.
        with(binding as CardPairBinding) {
            firstCard.setOnClickListener { onCloseClick(it) }
            secondCard.setOnClickListener { onOrderClick(it) }
        }
    }

    // ---- ViewBinding inflater

    override fun inflateBinding(): ViewBinding {
        // Inflated with no parent and not attached, so the root's layout_ attributes are not
        // resolved against a container here.
        val view = layoutInflater.inflate(R.layout.spay_bottom_sheet_retry_without_bnpl, null, false)
        val alertImage: AppCompatImageView? = ViewBindings.findChildViewById(view, R.id.alert_image)
        val cancelText: AppCompatTextView? = ViewBindings.findChildViewById(view, R.id.cancel_text)
        val firstCard: CardView? = ViewBindings.findChildViewById(view, R.id.spay_cv_pay_in_full)
        val secondCard: CardView? = ViewBindings.findChildViewById(view, R.id.spay_cv_to_payment_methods)
        // Required views are checked one at a time; the first missing one throws
        // NullPointerException carrying its resource name, so a layout lacking cancel_text fails
        // before either card is checked.
        alertImage ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(R.id.alert_image)
        )
        cancelText ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(R.id.cancel_text)
        )
        firstCard ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(R.id.spay_cv_pay_in_full)
        )
        secondCard ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(R.id.spay_cv_to_payment_methods)
        )
        // These two texts are looked up only to require that they exist; neither is passed into
        // the binding.
        val noInternet: AppCompatTextView? = ViewBindings.findChildViewById(view, R.id.spay_tv_no_internet)
        val tryAgain: AppCompatTextView? = ViewBindings.findChildViewById(view, R.id.spay_tv_try_again)
        noInternet ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(R.id.spay_tv_no_internet)
        )
        tryAgain ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(R.id.spay_tv_try_again)
        )
        // The root is cast to FrameLayout, which throws if the layout's root is another type; the
        // earlier null checks smart-cast both cards to non-null here.
        return CardPairBinding(
            view as FrameLayout,
            firstCard,
            secondCard
        )
    }
}
