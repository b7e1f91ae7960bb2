package com.dorsaren.core

/**
 * Kind of media a segment carries; value is the number sent to the page.
 */
enum class SegmentType(val value: Int) {
    UNKNOWN(0),
    VIDEO(1),
    AUDIO(2),
    CAPTION(3),
    MIXED(4),
    OTHER(5)
}
