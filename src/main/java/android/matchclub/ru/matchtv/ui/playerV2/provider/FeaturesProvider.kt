/*
 * Holds process-wide permission flags for player features in a singleton, each kept as a private
 * MutableStateFlow and exposed read-only through asStateFlow. Writers change a flag only through
 * the matching setter. Readers either read value directly or collect the flow, as
 * ExampleTrackSelectionPolicy does for the track flags. StateFlow ignores an assignment equal to
 * the current value, so calling a setter with the same value notifies no collector. Every holder
 * of the object sees the same flags.
 */
package android.matchclub.ru.matchtv.ui.playerV2.provider

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 *  Класс FeatureProvider для наших нужд, имеем возможность контроллировать доступ
 *  к функциям медийного плеера.
 *  Все StateFlow, влиять на них можно через публичные функции FeatureProvider'а
 */
object FeaturesProvider {

    /**
     * Defaults: video track, camera, moments and statistics start allowed; audio track, premium
     * track and premium content start denied until a setter changes them.
     */
    private val isVideoTrackSelectionAllowedFlow = MutableStateFlow(true)
    val isVideoTrackSelectionAllowed: StateFlow<Boolean> =
        isVideoTrackSelectionAllowedFlow.asStateFlow()

    private val isAudioTrackSelectionAllowedFlow = MutableStateFlow(false)
    val isAudioTrackSelectionAllowed: StateFlow<Boolean> =
        isAudioTrackSelectionAllowedFlow.asStateFlow()

    private val isPremiumTrackSelectionAllowedFlow = MutableStateFlow(false)
    val isPremiumTrackSelectionAllowed: StateFlow<Boolean> =
        isPremiumTrackSelectionAllowedFlow.asStateFlow()


    private val isCameraSelectionAllowedFlow = MutableStateFlow(true)
    val isCameraSelectionAllowed: StateFlow<Boolean> = isCameraSelectionAllowedFlow.asStateFlow()

    private val isMomentsSelectionAllowedFlow = MutableStateFlow(true)
    val isMomentsSelectionAllowed: StateFlow<Boolean> = isMomentsSelectionAllowedFlow.asStateFlow()

    private val isPremiumContentPlaybackAllowedFlow = MutableStateFlow(false)
    val isPremiumContentPlaybackAllowed: StateFlow<Boolean> =
        isPremiumContentPlaybackAllowedFlow.asStateFlow()
    private val isGameStatisticsAllowedFlow = MutableStateFlow(true)
    val isGameStatisticsAllowed: StateFlow<Boolean> = isGameStatisticsAllowedFlow.asStateFlow()

    /**
     * Setters assign value directly, so they need no coroutine and the next value read sees the
     * change.
     */
    fun setVideoTrackSelectionAllowed(isAllowed: Boolean) {
        isVideoTrackSelectionAllowedFlow.value = isAllowed
    }

    fun setAudioTrackSelectionAllowed(isAllowed: Boolean) {
        isAudioTrackSelectionAllowedFlow.value = isAllowed
    }

    fun setPremiumTrackSelectionAllowed(isAllowed: Boolean) {
        isPremiumTrackSelectionAllowedFlow.value = isAllowed
    }

    fun setCameraSelectionAllowed(isAllowed: Boolean) {
        isCameraSelectionAllowedFlow.value = isAllowed
    }

    fun setMomentsSelectionAllowed(isAllowed: Boolean) {
        isMomentsSelectionAllowedFlow.value = isAllowed
    }

    fun setPremiumContentPlaybackAllowed(isAllowed: Boolean) {
        isPremiumContentPlaybackAllowedFlow.value = isAllowed
    }

    fun setGameStatisticsAllowed(isAllowed: Boolean) {
        isGameStatisticsAllowedFlow.value = isAllowed
    }
}
