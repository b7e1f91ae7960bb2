package ru.valvoro.tvis.settings

/**
 * Told when the shown overlay changes its size: a VPAID creative expanded or collapsed.
 */
interface VastViewOverlayTrackingListener {
    fun onExpandedChange(expanded: Boolean)
}
