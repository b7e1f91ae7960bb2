/*
 * Enumerates two reasons that a request to close all overlays can carry.
 */
package ru.vellanix.playersdk.atv.ui

internal enum class CloseAllOverlaysReason {
    SIMILAR_CONTENT_HIDE,
    ADDITIONAL_CONTENT_CLOSE
}
