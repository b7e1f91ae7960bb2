/*
 * Lists the video tabs in pager order, each with its tab title and the string used to match a
 * deep-link tab argument.
 */
package com.zentafen.club.presentation.feed.video

import androidx.annotation.StringRes
import com.zentafen.club.R

enum class VideoTab(@StringRes val title: Int, @StringRes val deeplLinkName: Int) {
    CLIPS(R.string.video_tab_clips, R.string.deep_link_to_feed_video_type_clips),
    HIGHLIGHTS(R.string.video_tab_highlights, R.string.deep_link_to_feed_video_type_highlights),
}
