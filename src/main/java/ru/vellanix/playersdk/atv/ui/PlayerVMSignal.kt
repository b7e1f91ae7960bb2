/*
 * Defines a closed set of player signals without payloads, each a singleton data object, so
 * handlers match them by type or identity and print readable names.
 */
package ru.vellanix.playersdk.atv.ui

/**
 * Adding a case here breaks every exhaustive when expression over this type until the new case is
 * handled.
 */
sealed class PlayerVMSignal {
    data object ShowControlsIfAllowed : PlayerVMSignal()
    data object HideControlsIfAllowed : PlayerVMSignal()

    data object ShowTvGuide : PlayerVMSignal()
    data object ShowMoments : PlayerVMSignal()
    data object RequestNearestMomentFocus : PlayerVMSignal()
    data object HightlightSelectedMoment : PlayerVMSignal()
    data object ShowVideoTrackNSpeedSelector : PlayerVMSignal()
    data object ShowAudioTrackSelector : PlayerVMSignal()

    data object ShowGameStatistics : PlayerVMSignal()
    data object ShowCameraSelector : PlayerVMSignal()
    data object HideCameraSelector : PlayerVMSignal()

    data object ShowAdditionalContent : PlayerVMSignal()
    data object ShowSimilarContent : PlayerVMSignal()
}
