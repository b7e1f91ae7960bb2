/*
 * Immutable set of size, bitrate, view mode, creative data and duration for a VPAID ad.
 */
package ru.valvoro.models

data class VPaidParameters(
        val width: Int,
        val height: Int,
        val bitrate: Double,
        val vpaidViewMode: VPaidViewMode,
        val creativeData: String = "",
        val duration: Int
)
