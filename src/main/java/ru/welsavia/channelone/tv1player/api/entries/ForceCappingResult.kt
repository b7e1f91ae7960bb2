/*
 * Parses a forced-capping bitrate limit given in kbps and exposes it in bps.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

class ForceCappingResult(
    @SerializedName("result") val config: Config?
) {

    class Config(
        @SerializedName("forced_capping_max_bitrate_kbps") private val _forcedCappingMaxBitrateKbps: Int?
    ) {

        fun getForcedCappingMaxBitrateBps(): Int? {
            // Converts kbps to bps, so 2500 becomes 2500000, and a missing value stays null.
            return _forcedCappingMaxBitrateKbps?.let { kbit -> kbit * 1000 }
        }
    }
}
