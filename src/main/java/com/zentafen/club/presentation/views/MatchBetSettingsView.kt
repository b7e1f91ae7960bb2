/*
 * Renders a match's betting block from one BetSettings: a bookmaker logo, up to three coloured
 * quote labels (home, away, draw) and an optional ads label. bindBetSettings fills everything. It
 * uses buildQuoteText for each label and handleBetClick to decide whether a tap on the whole view
 * reaches the caller's link callback. The ads label reads onClickAds at tap time, so that handler
 * may be assigned before or after binding.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.toColorInt
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.zentafen.club.R
import com.zentafen.club.data.model.BetSettings
import nskobfuscated.Y3.z
import nskobfuscated.databinding.ViewMatchBetSettingsBinding
import nskobfuscated.extensions.getAttrColor
import nskobfuscated.extensions.load
import nskobfuscated.h4.f
import nskobfuscated.listeners.setOnClickAction

class MatchBetSettingsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding = ViewMatchBetSettingsBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Defaults to a no-op and receives the marking text.
     */
    var onClickAds: (String) -> Unit = ::ignoreClick

    fun bindBetSettings(betSettings: BetSettings, onBetClick: (String) -> Unit): Unit = with(binding) {
        // The width is reset to the minimum before each load and widened only in onSuccess, so a
        // failed load keeps a minimum-width slot and a reused view drops the previous logo's
        // width.
        imageViewBetLogo.updateLayoutParams {
            width = imageViewBetLogo.minimumWidth
        }
        imageViewBetLogo.load(
            betSettings.logo,
            null,
            requestOptions = f.u0(z(resources.getDimensionPixelSize(R.dimen.match_preview_corner_radius))),
            onSuccess = { _: Drawable ->
                imageViewBetLogo.updateLayoutParams { width = ViewGroup.LayoutParams.WRAP_CONTENT }
            }
        )

        // toColorInt throws IllegalArgumentException on an unparsable colour string, and a null
        // colour falls back to the theme's surfaceSecondary.
        val backgroundColor =
            betSettings.backgroundColor?.toColorInt()
                ?: context.getAttrColor(R.attr.surfaceSecondary)
        val backgroundColorStateList = ColorStateList.valueOf(backgroundColor)

        for (view in listOf(textViewBetQuoteHome, textViewBetQuoteAway, textViewBetQuoteDraw)) {
            view.backgroundTintList = backgroundColorStateList
        }

        // Only null hides a label, so an empty quote still shows its title.
        textViewBetQuoteHome.isVisible = betSettings.quotes.home != null
        textViewBetQuoteAway.isVisible = betSettings.quotes.away != null
        textViewBetQuoteDraw.isVisible = betSettings.quotes.draw != null

        textViewBetQuoteHome.text =
            buildQuoteText(betSettings, R.string.match_bet_quote_home, betSettings.quotes.home)
        textViewBetQuoteAway.text =
            buildQuoteText(betSettings, R.string.match_bet_quote_away, betSettings.quotes.away)
        textViewBetQuoteDraw.text =
            buildQuoteText(betSettings, R.string.match_bet_quote_draw, betSettings.quotes.draw)

        this@MatchBetSettingsView.setOnClickAction { handleBetClick(betSettings, onBetClick) }

        // Invisible keeps the label's space, so the layout does not shift when there is no
        // marking.
        if (!betSettings.marking.isNullOrBlank()) {
            textViewAds.isVisible = true
            textViewAds.setOnClickListener {
                onClickAds(betSettings.marking)
            }
        } else {
            textViewAds.isInvisible = true
        }
    }

    private fun handleBetClick(settings: BetSettings, onClick: (String) -> Unit) {
        // A click needs a logo or any quote plus a non-blank link. For example, all fields empty
        // with link "abc" does nothing, and logo "x.png" with link " " also does nothing.
        val hasAnyData = !settings.logo.isNullOrEmpty() ||
                !settings.quotes.home.isNullOrEmpty() ||
                !settings.quotes.away.isNullOrEmpty() ||
                !settings.quotes.draw.isNullOrEmpty()

        if (hasAnyData && settings.link.isNotBlank()) {
            onClick(settings.link)
        }
    }

    /**
     * Builds a quote label from a title resource and a quote value.
     * - Title uses betSettings.prefixColor (fallback → textColorSecondary)
     * - Value uses betSettings.textColor (fallback → textColorPrimary)
     */
    private fun buildQuoteText(
        betSettings: BetSettings,
        quoteTitle: Int,
        quoteValue: String?
    ): SpannedString? {
        // A null quote gives null text, and the caller has already hidden that label.
        if (quoteValue == null) return null

        val prefixColor = betSettings.prefixColor?.toColorInt()
            ?: context.getAttrColor(android.R.attr.textColorSecondary)

        val textColor = betSettings.textColor?.toColorInt()
            ?: context.getAttrColor(android.R.attr.textColorPrimary)

        val prefixText = context.getString(quoteTitle)

        return SpannedString(SpannableStringBuilder().apply {
            // Each append colours only its own text: a 4-character title followed by "1.85" gives
            // spans 0–4 and 4–8. SpannedString then makes an immutable copy.
            append(prefixText, ForegroundColorSpan(prefixColor), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append(quoteValue, ForegroundColorSpan(textColor), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        })
    }

    private fun ignoreClick(str: String) {}
}
