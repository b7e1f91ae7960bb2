/*
 * Binds one bank card to a list row. It sets the background colour, the status icon, the trimmed
 * name, the number text and up to three logo views. It then makes the click area report the card
 * to the listener passed in the constructor.
 */
package app.payment

import android.view.View

import androidx.core.content.res.ResourcesCompat

import spay.sdk.view.CardLogoBinder

class CardItemViewHolder(
    private val viewBinding: CardItemBinding,
    private val cardPositionListener: (BankCard) -> Unit
) : BindingViewHolder2<BankCard>(viewBinding) {

    /**
     * This runs on every bind, so a recycled row's click listener is replaced with one that
     * captures the current item.
     */
    override fun bind(item: BankCard): Unit = with(viewBinding) {
        cardView.setCardBackgroundColor(
            ResourcesCompat.getColor(
                root.resources,
                item.backgroundColor,
                null
            )
        )
        cardIcon.setImageResource(item.statusImage)
        cardNameText.text = item.name.trim()
        cardNumberText.text = item.cardNumber.resolveText(root.context)
        CardLogoBinder.bind(
            cardLogoView,
            item.cardLogo,
            cardLogoView.firstLogoView,
            cardLogoView.secondLogoView,
            cardLogoView.thirdLogoView
        )
        clickArea.apply {
            isClickable = true
            isFocusable = true
            setOnClickListener { onItemClick(item, it) }
        }
    }

    private fun onItemClick(item: BankCard, view: View) {
        cardPositionListener.invoke(item)
    }

}
