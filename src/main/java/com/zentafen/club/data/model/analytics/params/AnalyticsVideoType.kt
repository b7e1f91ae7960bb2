/*
 * Video kinds for analytics. The PPV titles differ from their constant names.
 */
package com.zentafen.club.data.model.analytics.params

enum class AnalyticsVideoType(val title: String) {
    LIVE_PPV("translation"),
    ARCHIVE_PPV("recorded_translation"),
    TV("tv"),
    REVIEW("review"),
    HIGHLIGHT("highlight")
}
