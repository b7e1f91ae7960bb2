package ru.vellanix.playersdk.atv.ui.videotracknspeedselector

/**
 * One-shot events from the view model to the UI, separate from the menu state.
 */
sealed class VideoTrackNSpeeedSelectorVMSignal {
    /**
     * Сигнал для отображения сообщения о том что выбранное качество видео не поддерживается устройством.
     */
    data object ShowQualityNotSupported: VideoTrackNSpeeedSelectorVMSignal()
}
