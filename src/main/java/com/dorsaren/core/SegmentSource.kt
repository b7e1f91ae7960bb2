package com.dorsaren.core

/**
 * Where a segment is served from: CDN goes straight over HTTP, TELEPORT through the page.
 */
enum class SegmentSource {
    CDN,
    TELEPORT
}
