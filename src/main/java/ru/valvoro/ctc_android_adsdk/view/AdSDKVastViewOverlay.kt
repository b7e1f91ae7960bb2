/*
 * The SDK's default overlay over a video ad. It inflates its own layout into this FrameLayout and
 * forwards button clicks to the single listener set by setActionListener. The ad's state calls
 * become visibility and text changes. Some views are nullable in the binding, and calls that touch
 * them do nothing when the layout lacks them.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import ru.valvoro.ctc_android_adsdk.R
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewGoToContext
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlayListener
import ru.valvoro.ctc_android_adsdk.databinding.VastOverlayVBinding
import kotlin.math.ceil
import kotlin.math.max

/**
 * The SDK's own overlay over a video ad, used when the app gives none.
 */
internal class AdSDKVastViewOverlay(context: Context) : FrameLayout(context), VastViewOverlay {

    private val binding = VastOverlayVBinding.inflate(LayoutInflater.from(context), this)
    private var listener: VastViewOverlayListener? = null

    init {
        // Clicks before setActionListener do nothing, since listener is still null.
        binding.skipAdV.setOnClickListener { listener?.onSkip() }
        binding.closeAdV.setOnClickListener { listener?.onClose() }
        binding.playButtonV.setOnClickListener { listener?.onPlay() }
        // openAdV and touchArea may be missing from the layout, so their clicks are wired only
        // when present.
        binding.openAdV?.setOnClickListener { listener?.onGoto(VastViewGoToContext.Label) }
        binding.touchArea?.setOnClickListener { listener?.onGoto(VastViewGoToContext.Ad) }
    }

    override fun getView(): View = this

    override fun setActionListener(listener: VastViewOverlayListener) {
        this.listener = listener
    }

    override fun isPlaying(isPlaying: Boolean) {
        // The play button is visible only while the ad is not playing.
        binding.playButtonV.visibility = if (isPlaying) GONE else VISIBLE
    }

    override fun isLoading(isLoading: Boolean) {
        binding.progressBarV.visibility = if (isLoading) VISIBLE else GONE
    }

    override fun isInteractive(isInteractive: Boolean) {
        // Changes only clickability; the touch area's visibility stays the same.
        binding.touchArea?.isClickable = isInteractive
    }

    override fun canSkip(canSkip: Boolean) {
        binding.skipAdV.visibility = if (canSkip) VISIBLE else GONE
    }

    override fun canClose(canClose: Boolean) {
        binding.closeAdV.visibility = if (canClose) VISIBLE else GONE
    }

    override fun canGoToByLabel(canGoTo: Boolean) {
        binding.openAdV?.visibility = if (canGoTo) VISIBLE else GONE
    }

    override fun adTitleText(text: String?) {
        binding.adTitleV.text = text
    }

    override fun adLinkText(text: String?) {
        binding.openAdV?.text = text
    }

    /**
     * The erid and advertiser texts are set even when the menu is hidden, and null values become
     * empty text.
     */
    override fun setTuneMenu(show: Boolean, token: String?, advertiserInfo: String?) {
        binding.adTuneV?.visibility = if (show) VISIBLE else GONE
        binding.txtErid.text = token.orEmpty()
        binding.txtAdInfo.text = advertiserInfo.orEmpty()
    }

    override fun updateCounter(current: Double, total: Double) {
        // Rounds the remaining time up and never below 0. For example, total 15.0 and current 12.3
        // show 3, and a current time past total shows 0.
        val left = max(0, ceil(total - current).toInt())
        // left selects the plural form and is also the format argument.
        binding.countdownTextV.text = resources.getQuantityString(R.plurals.seconds, left, left)
    }
}
