/*
 * Bundles ad playback options: the quartile, midroll slot duration behaviour, multi-VAST flag and
 * a callback that receives clicked URLs.
 */
package ru.welsavia.channelone.tv1player.player.model

import ru.welsavia.channelone.tv1player.api.entries.MidrollSlotDurationBehaviour

class AdPlayerSettings(
    val adQuartile: AdQuartile,
    val midrollSlotDurationBehaviour: MidrollSlotDurationBehaviour,
    val onURLClick: (url: String) -> Unit,
    val isUseMultiVast: Boolean,
)
