/*
 * Shows a card offering a subscription, a pay-per-view purchase or a live broadcast to watch.
 * bindSubscription and bindPpv both rewrite the description text, the action button and the
 * secondary buy text, so each bind resets what the other set. setAvailable and setActionButton
 * then adjust the card. Taps go through private forwarding methods that read mainButtonClick,
 * secondaryButtonClick and watchButtonClick at tap time, so a host may assign these callbacks
 * before or after binding. Until they are assigned, the callbacks do nothing.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.google.android.material.card.MaterialCardView
import com.zentafen.club.R
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.subscription.Offer
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import nskobfuscated.databinding.SubscriptionViewBinding
import nskobfuscated.extensions.color

class SubscriptionView(
    context: Context,
    attrs: AttributeSet?,
) : MaterialCardView(context, attrs) {

    private val binding = SubscriptionViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Receives the subscription and offer from the last bindSubscription call; in the offer-only
     * case the subscription passed is null.
     */
    var mainButtonClick: (SubscriptionInfo?, Offer?) -> Unit = this::defaultMainClick
    var secondaryButtonClick: (SubscriptionInfo?, Offer?) -> Unit = this::defaultSecondaryClick
    var watchButtonClick: (ListPpv) -> Unit = this::ignoreWatchClick

    init {
        elevation = 0f
        setCardBackgroundColor(color(context, R.attr.surfaceThird))
        radius = resources.getDimension(R.dimen.corner_medium)
    }

    private fun setupButtons(
        description: String,
        buttonLabel: String,
        subscription: SubscriptionInfo? = null,
        offer: Offer? = null,
    ) {
        // Needed because the empty case of bindSubscription hides the whole card, and without this
        // a later bind with data would stay invisible.
        this.isVisible = true
        binding.descriptionText.text = description
        with(binding.actionButton) {
            text = buttonLabel
            // The listener captures this bind's subscription and offer and replaces any listener
            // set by setActionButton or bindPpv.
            setOnClickListener { onMainButtonClicked(subscription, offer, it) }
        }
    }

    private fun defaultMainClick(
        subscription: SubscriptionInfo?,
        offer: Offer?,
    ) = Unit

    private fun onMainButtonClicked(
        subscription: SubscriptionInfo?,
        offer: Offer?,
        view: View,
    ) {
        mainButtonClick(subscription, offer)
    }

    private fun defaultSecondaryClick(
        subscription: SubscriptionInfo?,
        offer: Offer?,
    ) = Unit

    private fun onActionButtonClicked(action: () -> Unit, view: View) {
        action()
    }

    private fun onSecondaryButtonClicked(
        subscription: SubscriptionInfo?,
        offer: Offer?,
        view: View,
    ) {
        secondaryButtonClick(subscription, offer)
    }

    private fun ignoreWatchClick(ppv: ListPpv) = Unit

    private fun onWatchButtonClicked(ppv: ListPpv, view: View) {
        watchButtonClick(ppv)
    }

    /**
     * When available, the start drawable is cleared and the button enabled, but the current texts
     * stay. When unavailable, the no-broadcast drawable is added, the button disabled and both
     * texts replaced. Either way the play icon is set and the secondary buy text is hidden.
     */
    fun setAvailable(available: Boolean) {
        with(binding.descriptionText) {
            setCompoundDrawablesWithIntrinsicBounds(
                if (available) 0 else R.drawable.ic_no_broadcast,
                0,
                0,
                0,
            )
        }
        with(binding.actionButton) {
            setIconResource(R.drawable.ic_play_small)
            isEnabled = available
        }
        binding.textViewBuyPpv.isGone = true
        if (!available) {
            binding.descriptionText.text = context.getString(
                R.string.match_subscription_card_broadcast_unavailable,
            )
            binding.actionButton.text = context.getString(
                R.string.match_subscription_card_broadcast_button_watch,
            )
        }
    }

    fun setDescriptionText(description: String) {
        binding.descriptionText.text = description
    }

    fun setIcon(@DrawableRes iconResource: Int) {
        binding.actionButton.setIconResource(iconResource)
    }

    /**
     * Replaces the button's listener with action, so taps no longer reach mainButtonClick or
     * watchButtonClick until a bind method sets a listener again.
     */
    fun setActionButton(
        label: String,
        action: () -> Unit,
    ) {
        with(binding.actionButton) {
            text = label
            setOnClickListener { onActionButtonClicked(action, it) }
        }
    }

    /**
     * Takes the first matching case. With both present, it shows the subscription rationale plus
     * the buy-PPV text wired to secondaryButtonClick. With a subscription only, it shows the buy
     * prompt. With an offer only, it shows the PPV description. With neither, it hides the card.
     * The result is whatever the chosen branch yields.
     */
    fun bindSubscription(subscription: SubscriptionInfo?, offer: Offer?): Any {
        // Clears any play icon left by setAvailable or bindPpv.
        binding.actionButton.setIconResource(0)
        return when {
            subscription != null && offer != null -> {
                setupButtons(
                    description = context.getString(R.string.broadcast_card_subscription_rationale_value),
                    buttonLabel = context.getString(R.string.broadcast_card_subscription_button),
                    subscription,
                    offer,
                )
                binding.textViewBuyPpv.apply {
                    this.text =
                            binding.root.context.getString(R.string.broadcast_card_buy_ppv_button)
                    isVisible = true
                    setOnClickListener { onSecondaryButtonClicked(subscription, offer, it) }
                }
            }
            subscription != null -> {
                setupButtons(
                    context.getString(R.string.broadcast_card_subscription_buy),
                    binding.root.context.getString(R.string.broadcast_card_subscription_button),
                    subscription,
                    offer,
                )
                binding.textViewBuyPpv.isGone = true
            }
            offer != null -> {
                setupButtons(
                    description = context.getString(R.string.broadcast_card_buy_ppv_description),
                    buttonLabel = binding.root.context.getString(R.string.broadcast_card_buy_ppv_button),
                    offer = offer,
                )
                binding.textViewBuyPpv.isGone = true
            }
            else -> {
                this.isGone = true
            }
        }
    }

    /**
     * Hides the root while the broadcast is only announced and shows it otherwise. The description
     * embeds ppv.title in the live-broadcast string, and the button is pointed at watchButtonClick
     * with this ppv.
     */
    fun bindPpv(ppv: ListPpv) = with(binding) {
        root.isGone = ppv.state == ListPpv.State.ANNOUNCE
        textViewBuyPpv.isGone = true
        descriptionText.text =
            context.getString(
                R.string.match_subscription_card_broadcast_live,
                ppv.title,
            )
        with(actionButton) {
            setIconResource(R.drawable.ic_play_small)
            text = context.getString(R.string.match_subscription_card_broadcast_button_watch)
            setOnClickListener { onWatchButtonClicked(ppv, it) }
        }
    }
}
