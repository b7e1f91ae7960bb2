/*
 * Holds the VPAID event names as strings, one property per event, grouped by ad lifecycle, video
 * progress, user actions and playback state.
 */
package ru.valvoro.models

object VPAIDEvents {

    /**
     * These are var, so any code can reassign a name and every reader then sees the new value.
     */
    var AD_STARTED = "AdStarted"
    var AD_LOADED = "AdLoaded"
    var AD_SKIPPED = "AdSkipped"
    var AD_STOPPED = "AdStopped"
    var AD_IMPRESSION = "AdImpression"
    var AD_VOLUME_CHANGE = "AdVolumeChange"

    /**
     * These five progress names line up with the start, quartile, midpoint and complete entries of
     * TrackingEvent.EventType.
     */
    var AD_VIDEO_START = "AdVideoStart"
    var AD_VIDEO_FIRST_QUARTILE = "AdVideoFirstQuartile"
    var AD_VIDEO_MID_POINT = "AdVideoMidpoint"
    var AD_VIDEO_THIRD_QUARTILE = "AdVideoThirdQuartile"
    var AD_VIDEO_COMPLETE = "AdVideoComplete"

    var AD_USER_ACCEPT_INVITATION = "AdUserAcceptInvitation"

    var AD_USER_MINIMIZE = "AdUserMinimize"
    var AD_DURATION_CHANGE = "AdDurationChange"
    var AD_EXPAND_CHANGE = "AdExpandedChange"

    var AD_USER_CLOSE = "AdUserClose"

    var AD_PAUSED = "AdPaused"
    var AD_PLAYING = "AdPlaying"


    var AD_REMAINING_TIME_CHANGED = "AdRemainingTimeChanged"
    var AD_INTERACTION = "AdInteraction"

    var AD_MUTE = "AdMute"
    var AD_UNMUTE = "AdUnmute"
}
