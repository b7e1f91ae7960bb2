package com.dorsaren.core

/**
 * Video quality of a segment; value is the number sent to the page.
 */
enum class SegmentQuality(val value: Int) {
    UNKNOWN(0),
    Q240P(240),
    Q360P(360),
    Q480P(480),
    Q720P(720),
    Q1080P(1080)
}
