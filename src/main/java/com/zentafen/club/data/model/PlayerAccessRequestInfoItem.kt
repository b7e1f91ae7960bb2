/*
 * Enumerates five fixed entries, each pairing a title string resource and a message string
 * resource with a drawable id. values() returns them in declaration order, so reordering the
 * constants reorders anything that iterates the enum.
 */
package com.zentafen.club.data.model

import androidx.annotation.StringRes
import com.zentafen.club.R

enum class PlayerAccessRequestInfoItem(
    @StringRes val title: Int,
    @StringRes val message: Int,
    val icon: Int
) : Similarable<PlayerAccessRequestInfoItem> {
    QUALITY(
        R.string.request_success_quality_name,
        R.string.request_success_quality_subscription,
        R.drawable.ic_resolution
    ),
    ADS(
        R.string.request_success_ads_name,
        R.string.request_success_ads_subscription,
        R.drawable.ic_ads_access
    ),
    MULTI_CAM(
        R.string.request_success_multi_cam_name,
        R.string.request_success_multi_cam_subscription,
        R.drawable.ic_multi_cam
    ),
    AUDIO(
        R.string.request_success_audio_name,
        R.string.request_success_audio_subscription,
        R.drawable.ic_audio_access
    ),
    SHARE(
        R.string.request_success_share_name,
        R.string.request_success_share_subscription,
        R.drawable.ic_share_access
    );

    /**
     * Enum constants are singletons, so both checks reduce to identity: QUALITY matches only
     * QUALITY. Because each constant's resources are fixed, two entries that are the same item
     * always have the same contents.
     */
    override fun areContentsTheSame(other: PlayerAccessRequestInfoItem) = this == other

    override fun areItemsTheSame(other: PlayerAccessRequestInfoItem) = this == other
}
