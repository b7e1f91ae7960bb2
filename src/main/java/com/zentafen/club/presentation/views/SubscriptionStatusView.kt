/*
 * Shows a subscription block in one of three layouts picked from a SubscriptionInfo: purchasable
 * offers when there is no current subscription, an active recurring subscription with a cancel
 * button, or a cancelled one with its expiry text. The host calls bind, which clears the old child
 * views and bindings and then inflates one layout. Clicks report back through the onClickOffer and
 * onClickCancel lambdas, and changeStateListener reports which layout is shown. The offer and
 * cancel bindings are kept so that resetLoading and setDescriptionVisible can later change those
 * views, and loadingStateListener is told when a loading state starts and ends.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.zentafen.club.R
import com.zentafen.club.data.model.subscription.CurrentSubscription
import com.zentafen.club.data.model.subscription.Offer
import com.zentafen.club.data.model.subscription.OfferPeriod
import com.zentafen.club.data.model.subscription.PurchasableState
import com.zentafen.club.data.model.subscription.Store
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.data.model.subscription.SubscriptionPaymentScript

import java.time.Duration
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit

import nskobfuscated.extensions.ContextUtils
import nskobfuscated.extensions.formatDeci as format
import nskobfuscated.formatting.DateFormatter
import nskobfuscated.databinding.ActiveBinding
import nskobfuscated.databinding.CancelledBinding
import nskobfuscated.databinding.OffersBinding

class SubscriptionStatusView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Each callback defaults to a private no-op, so the view can invoke it without a null check
     * before the host assigns its own.
     */
    var onClickOffer: (Offer, SubscriptionPaymentScript) -> Unit = ::ignoreOfferClick
    var onClickCancel: (Offer) -> Unit = ::ignoreCancelOffer
    var loadingStateListener: (Boolean) -> Unit = ::ignoreLoadingState
    /**
     * Assigned by bind before any layout is shown; the offer, active and cancelled layouts read it
     * to format dates.
     */
    lateinit var dateFormatter: DateFormatter

    /**
     * Set only after the offer layout is fully bound and cleared by each bind, so the loading
     * helpers never touch views from an earlier layout.
     */
    private var offersBinding: OffersBinding? = null
    /**
     * Holds the active-subscription layout so resetLoading can stop the cancel button's loading
     * state; the cancelled layout's binding is not kept.
     */
    private var cancelBinding: ActiveBinding? = null

    var changeStateListener: (StatusState) -> Unit = ::ignoreStatusState

    init {
        // Sets only the horizontal padding here; each show method then sets its own bottom
        // padding, because bind does not reset padding between layouts.
        setPadding(
            //paddingLeft
            resources.getDimensionPixelOffset(R.dimen.padding_16),
            paddingTop,
            //paddingRight
            resources.getDimensionPixelOffset(R.dimen.padding_16),
            paddingBottom
        )
    }

    private fun showOffers(subscriptionInfo: SubscriptionInfo, fullInfo: Boolean) {
        // Passing this as the parent attaches the inflated layout straight to this view.
        val binding = OffersBinding.inflate(LayoutInflater.from(context), this)
        setPadding(
            //paddingLeft
            paddingLeft,
            //paddingTop
            paddingTop,
            //paddingRight
            paddingRight,
            //paddingBottom
            resources.getDimensionPixelOffset(R.dimen.padding_8)
        )
        // Only offers from Store.YOOKASSA are considered, and the first match per period wins if
        // the list has duplicates.
        val yearOffer = subscriptionInfo.offers.firstOrNull {
            it.store == Store.YOOKASSA && it.period == OfferPeriod.YEAR
        }
        val monthOffer = subscriptionInfo.offers.firstOrNull {
            it.store == Store.YOOKASSA && it.period == OfferPeriod.MONTH
        }

        bindOffers(
            binding = binding,
            subscriptionInfo = subscriptionInfo,
            yearOffer = yearOffer,
            monthOffer = monthOffer,
            fullInfo = fullInfo
        )

        offersBinding = binding
        // Reported last, after the layout and its click listeners are ready.
        changeStateListener.invoke(StatusState.OFFER)
    }

    private fun bindOffers(
        binding: OffersBinding,
        subscriptionInfo: SubscriptionInfo,
        yearOffer: Offer?,
        monthOffer: Offer?,
        fullInfo: Boolean
    ) {
        val yearOfferState = yearOffer?.purchasableState
        val monthOfferState = monthOffer?.purchasableState

        // The two offers' states are checked as a pair. When a branch needs one offer, the other
        // must still exist with NOT_AVAILABLE, because a missing offer gives a null state, which
        // matches no PurchasableState. Other pairs, such as year AVAILABLE with month ERROR, match
        // no branch and leave the inflated layout without text or listeners.
        when {
            yearOffer != null
                    && monthOffer != null
                    && yearOfferState == PurchasableState.AVAILABLE
                    && monthOfferState == PurchasableState.AVAILABLE -> {
                bindYearAndMonthOffers(binding, yearOffer, monthOffer, fullInfo, SubscriptionPaymentScript.Purchase)
            }

            yearOffer != null
                    && monthOffer != null
                    && yearOfferState == PurchasableState.ERROR
                    && monthOfferState == PurchasableState.ERROR -> {
                // Both buttons share one Error script, so either offer's click reports the same
                // script together with its own offer.
                val script = SubscriptionPaymentScript.Error(
                    subscriptionInfo = subscriptionInfo,
                    req = "req_error_script"
                )
                bindYearAndMonthOffers(binding, yearOffer, monthOffer, fullInfo, script)
            }

            yearOffer != null
                    && yearOfferState == PurchasableState.REBATE
                    && monthOfferState == PurchasableState.NOT_AVAILABLE -> {
                val script = SubscriptionPaymentScript.UpgradeYear(subscriptionInfo)
                bindUpgradeOffer(binding, yearOffer, fullInfo, true, script)
            }

            monthOffer != null
                    && yearOfferState == PurchasableState.NOT_AVAILABLE
                    && monthOfferState == PurchasableState.REBATE -> {
                val script = SubscriptionPaymentScript.UpgradeMonth(subscriptionInfo)
                bindUpgradeOffer(binding, monthOffer, fullInfo, false, script)
            }

            yearOffer != null
                    && yearOfferState == PurchasableState.FREE
                    && monthOfferState == PurchasableState.NOT_AVAILABLE -> {
                val script = SubscriptionPaymentScript.FreeYear(subscriptionInfo)
                bindFreeOffer(binding, yearOffer, fullInfo, script)
            }

            monthOffer != null
                    && yearOfferState == PurchasableState.NOT_AVAILABLE
                    && monthOfferState == PurchasableState.FREE -> {
                val script = SubscriptionPaymentScript.FreeMonth(subscriptionInfo)
                bindFreeOffer(binding, monthOffer, fullInfo, script)
            }
        }
    }

    private fun bindUpgradeOffer(
        binding: OffersBinding,
        offer: Offer,
        fullInfo: Boolean,
        isYear: Boolean,
        script: SubscriptionPaymentScript
    ) {
        // A single-offer layout hides the right (month) column and reuses the left column, whether
        // the offer is yearly or monthly.
        binding.viewFlipperRight.visibility = GONE

        binding.viewFlipperLeft.visibility = VISIBLE
        binding.textViewDescriptionLeft.visibility = if (fullInfo) VISIBLE else GONE
        // isYear only picks the string resource; the amount always comes from the given offer.
        val priceText = if (isYear) {
            context.getString(
                R.string.subscription_price_year_with_discount,
                offer
                    .amount
                    .format()
            )
        } else {
            context.getString(
                R.string.subscription_price_month_with_discount,
                offer
                    .amount
                    .format()
            )
        }
        binding.textViewDescriptionLeft.text = priceText
        binding.textViewLeftOfferDescription.visibility = GONE

        // The button label uses discountAmount; when it is null, getString receives null in its
        // place.
        val priceOfferText = context.getString(
            R.string.subscription_upgrade_button_confirm,
            offer
                .discountAmount
                ?.format()
        )

        binding.buttonUpgrade.text = priceOfferText

        // The left button starts the year loading state even for a monthly offer, since the single
        // offer always sits in the left column.
        binding.buttonLeft.setOnClickListener {
            showYearLoading()
            onClickOffer.invoke(offer, script)
        }
    }

    private fun bindFreeOffer(
        binding: OffersBinding,
        offer: Offer,
        fullInfo: Boolean,
        script: SubscriptionPaymentScript
    ) {
        binding.viewFlipperRight.visibility = GONE

        binding.viewFlipperLeft.visibility = VISIBLE
        binding.textViewDescriptionLeft.visibility = if (fullInfo) VISIBLE else GONE

        // Only the FreeYear and FreeMonth scripts give text; bindOffers passes no other kind here,
        // so the empty-string branch only covers the when's exhaustiveness.
        val priceText = when (script) {
            is SubscriptionPaymentScript.FreeYear -> {
                val newsState = script.subscriptionInfo.subscriptionState
                // With no current subscription or expiry, the current time is shown as the date.
                val subscriptionEndTime = newsState?.currentSubscription?.expiredAt ?: LocalDateTime.now()
                context.getString(
                    R.string.subscription_price_year_with_date,
                    dateFormatter.format(subscriptionEndTime),
                    offer.amount.format()
                )
            }

            is SubscriptionPaymentScript.FreeMonth -> {
                val newsState = script.subscriptionInfo.subscriptionState
                val subscriptionEndTime = newsState?.currentSubscription?.expiredAt ?: LocalDateTime.now()
                context.getString(
                    R.string.subscription_price_month_with_date,
                    dateFormatter.format(subscriptionEndTime),
                    offer.amount.format()
                )
            }

            else -> ""
        }

        binding.textViewDescriptionLeft.text = priceText
        binding.textViewLeftOfferDescription.visibility = GONE

        val priceOfferText = context.getString(
            R.string.subscription_upgrade_button_confirm,
            offer
                .discountAmount
                ?.format()
        )
        binding.buttonUpgrade.text = priceOfferText

        binding.buttonLeft.setOnClickListener {
            showYearLoading()
            onClickOffer.invoke(offer, script)
        }
    }

    private fun bindYearAndMonthOffers(
        binding: OffersBinding,
        yearOffer: Offer,
        monthOffer: Offer,
        fullInfo: Boolean,
        script: SubscriptionPaymentScript
    ) {
        binding.viewFlipperLeft.visibility = VISIBLE
        binding.textViewDescriptionLeft.visibility = if (fullInfo) VISIBLE else GONE

        // Builds the yearly description as: intro text, old yearly price struck through, a space,
        // the current price, then a tail string.
        val spannableStringBuilder = SpannableStringBuilder().apply {
            append(context.getString(R.string.subscription_offer_description_year))

            // Old yearly price, shown struck through
            val strikethroughSpan = StrikethroughSpan()
            // start is taken before appending, so the span covers exactly the old price. For
            // example, an intro of length 5 and an old price of four characters give a span from 5
            // to 9.
            val start = length
            // A missing amountYear appends nothing, which leaves a zero-length span.
            val oldYearPrice = yearOffer.amountYear?.format() ?: ""
            append(oldYearPrice)
            // INCLUSIVE_EXCLUSIVE keeps text appended at the span's end outside it, so the space
            // and current price are not struck through.
            setSpan(strikethroughSpan, start, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            append(" ")

            append(context.getString(R.string.price, yearOffer.amount.format()))

            append(context.getString(R.string.subscription_price_year_tail))
        }

        // Wraps the builder in an immutable SpannedString so later changes to the builder cannot
        // alter the shown text.
        binding.textViewDescriptionLeft.text = SpannedString(spannableStringBuilder)

        // The button shows the year offer's monthly equivalent price, while the click below sends
        // the whole yearly offer.
        val leftButtonText = context.getString(
            R.string.subscription_offer_month_price_for_year,
            yearOffer
                .amountMonth
                ?.format()
        )
        binding.buttonUpgrade.text = leftButtonText

        binding.buttonLeft.setOnClickListener {
            showYearLoading()
            onClickOffer.invoke(yearOffer, script)
        }

        binding.viewFlipperRight.visibility = VISIBLE
        binding.textViewDescriptionRight.visibility = if (fullInfo) VISIBLE else GONE
        binding.textViewMonthPrice.text = context.getString(
            R.string.subscription_offer_month_price,
            monthOffer
                .amount
                .format()
        )
        binding.textViewDescriptionRight.text = context.getString(R.string.subscription_offer_description_month)

        binding.buttonRight.setOnClickListener {
            showMonthLoading()
            onClickOffer.invoke(monthOffer, script)
        }
    }

    /**
     * Flips the month column to its second child and disables the year-side controls so a second
     * purchase cannot start while one is pending; it does nothing if the offer layout is not
     * bound.
     */
    private fun showMonthLoading() = offersBinding?.apply {
        viewFlipperRight.displayedChild = 1
        viewFlipperLeft.isEnabled = false
        buttonLeft.isEnabled = false
        buttonUpgrade.isEnabled = false
        textViewLeftOfferDescription.isEnabled = false
        loadingStateListener.invoke(true)
    }

    /**
     * Mirror of showMonthLoading: flips the year column and disables the month-side controls and
     * buttonYear.
     */
    private fun showYearLoading() = offersBinding?.apply {
        viewFlipperLeft.displayedChild = 1
        viewFlipperRight.isEnabled = false
        buttonRight.isEnabled = false
        textViewMonthPrice.isEnabled = false
        buttonYear.isEnabled = false
        loadingStateListener.invoke(true)
    }

    private fun showActiveSubscription(currentSubscription: CurrentSubscription) {
        // Passing this as the parent attaches the inflated layout straight to this view.
        val binding = ActiveBinding.inflate(LayoutInflater.from(context), this@SubscriptionStatusView)
        setPadding(
            //paddingLeft
            paddingLeft,
            //paddingTop
            paddingTop,
            //paddingRight
            paddingRight,
            //paddingBottom
            0
        )
        // A missing offer amount is formatted as 0; the ruble symbol is appended after the
        // formatted number.
        binding.textViewWithdrawDate.text = context.getString(
            R.string.subscription_withdraw_date,
            "${(currentSubscription.offer?.amount ?: 0).format()} ${context.getString(R.string.ruble_symbol)}",
            dateFormatter.format(currentSubscription.expiredAt)
        )

        // The click does nothing when the subscription has no offer; otherwise the button enters
        // its loading state until resetLoading clears it.
        binding.buttonCancel.setOnClickListener {
            currentSubscription.offer?.let {
                binding.buttonCancel.setLoading(true)
                onClickCancel.invoke(it)
            }
        }
        cancelBinding = binding
        changeStateListener.invoke(StatusState.CANCEL)
    }

    /**
     * Its binding is not stored, so resetLoading and setDescriptionVisible have no effect on this
     * layout.
     */
    private fun showCancelledState(subscriptionInfo: SubscriptionInfo) {
        val binding = CancelledBinding.inflate(LayoutInflater.from(context), this@SubscriptionStatusView)

        setPadding(
            //paddingLeft
            paddingLeft,
            //paddingTop
            paddingTop,
            //paddingRight
            paddingRight,
            //paddingBottom
            0
        )

        binding.textViewCancelled.text = getExpirationText(subscriptionInfo)

        changeStateListener.invoke(StatusState.CANCELLED)
    }

    /**
     * Returns a relative phrase when expiry is one to thirty whole days away, and otherwise the
     * expiry date, or null if there is no expiry date.
     */
    private fun getExpirationText(subscriptionInfo: SubscriptionInfo): String? {
        // toDays truncates, so an expiry 5 days and 3 hours away gives 5. Less than a day gives 0,
        // and a past date gives a negative count; both fall to the date branch.
        val daysFromExpires = TimeUnit.MILLISECONDS.toDays(Duration
            .between(LocalDateTime.now(), subscriptionInfo.currentSubscription?.expiredAt).toMillis())

        var expirationText: String? = null

        if (daysFromExpires in 1..30) {
            // The relative text is set only when resourcesOrNull yields resources; otherwise this
            // method returns null even when the day count is in range.
            ContextUtils.resourcesOrNull(context)?.let {
                // The day count is used both to choose the plural form and as the format argument,
                // for example 5 choosing the form for five and inserting 5.
                expirationText = it.getQuantityString(R.plurals.subscription_expires_in, daysFromExpires.toInt(), daysFromExpires)
            }
        } else {
            val end = subscriptionInfo.currentSubscription?.expiredAt
            if (end != null) {
                expirationText = context.getString(R.string.subscription_expires_date, dateFormatter.format(end))
            }
        }

        return expirationText
    }

    /**
     * Undoes both loading helpers at once and the cancel button's loading state; the host calls it
     * when a purchase or cancellation finishes, and it always reports false to
     * loadingStateListener.
     */
    fun resetLoading() {
        offersBinding?.apply {
            viewFlipperLeft.displayedChild = 0
            viewFlipperRight.displayedChild = 0
            viewFlipperRight.isEnabled = true
            buttonLeft.isEnabled = true
            buttonRight.isEnabled = true
            textViewMonthPrice.isEnabled = true
            buttonYear.isEnabled = true
            viewFlipperLeft.isEnabled = true
            buttonUpgrade.isEnabled = true
            textViewLeftOfferDescription.isEnabled = true
        }

        cancelBinding?.apply {
            buttonCancel.setLoading(false)
        }

        loadingStateListener.invoke(false)
    }

    /**
     * Affects only the offer layout; in the other layouts offersBinding is null and nothing
     * changes.
     */
    fun setDescriptionVisible(isVisible: Boolean) {
        offersBinding?.textViewDescriptionRight?.visibility = if (isVisible) VISIBLE else GONE
        offersBinding?.textViewDescriptionLeft?.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * Can be called again to rebuild: old views and both bindings are dropped first, so listeners
     * from an earlier layout stop affecting the new one.
     */
    fun bind(subscriptionInfo: SubscriptionInfo, dateFormatter: DateFormatter, fullInfo: Boolean) {
        removeAllViews()
        this.dateFormatter = dateFormatter
        offersBinding = null
        cancelBinding = null
        // No current subscription shows the offers; a recurring one shows the active layout; a
        // non-recurring one shows the cancelled layout.
        when (val currentSubscription = subscriptionInfo.currentSubscription) {
            null -> {
                showOffers(subscriptionInfo, fullInfo)
            }

            else -> {
                if (currentSubscription.isRecurring) {
                    showActiveSubscription(currentSubscription)
                } else {
                    showCancelledState(subscriptionInfo)
                }
            }
        }
    }

    private fun ignoreOfferClick(offer: Offer, script: SubscriptionPaymentScript) = Unit

    private fun ignoreCancelOffer(it: Offer) = Unit

    private fun ignoreLoadingState(it: Boolean) = Unit

    private fun ignoreStatusState(it: StatusState) = Unit

    companion object {}

    /**
     * One value per layout reported through changeStateListener: OFFER for the offers, CANCEL for
     * the active subscription with its cancel button, and CANCELLED for the cancelled one.
     */
    enum class StatusState {
        OFFER,
        CANCEL,
        CANCELLED
    }
}
