/*
 * Pairs a MediaTrack with its availability, which TrackSelectorHelper caches and resets to null.
 */
package ru.vellanix.playersdk.atv

internal data class TrackInfo(val mediaTrack: MediaTrack, var availability: Availability?)
