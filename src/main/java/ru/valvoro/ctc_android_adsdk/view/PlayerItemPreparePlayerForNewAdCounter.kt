package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.VastVideoModel

/**
 * Updates the playback counter while a new ad is being played.
 *
 * Steps:
 * 1) Forward the current position to [VASTVideoView.updateCounter].
 * 2) Pass the total creative duration of the model.
 */
internal class PlayerItemPreparePlayerForNewAdCounter(
    private val view: VASTVideoView,
    private val model: VastVideoModel,
) : (Double) -> Unit {
    /**
     * The second argument is read from the model on each call, so every position update pairs with
     * the creative's total duration.
     */
    override fun invoke(position: Double) {
        view.updateCounter(position, model.creativeDuration)
    }
}
