/*
 * Holds VPAID event names as strings, one property per event. They are matched by exact text, so
 * spellings such as the lowercase p in "AdVideoMidpoint" matter. Each is a var, so a reassignment
 * is seen by every later reader.
 */
package ru.valvoro.tvis.models

object VPAIDEvents {
    var AD_STARTED = "AdStarted"
    var AD_LOADED = "AdLoaded"
    var AD_SKIPPED = "AdSkipped"
    var AD_STOPPED = "AdStopped"
    var AD_IMPRESSION = "AdImpression"
    var AD_VOLUME_CHANGE = "AdVolumeChange"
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
    var AD_MUTE = "AdMute"
    var AD_UNMUTE = "AdUnmute"
    var AD_INTERACTIVE_SHOW = "AdInteractiveShow"
    var AD_INTERACTIVE_HIDE = "AdInteractiveHide"
}
