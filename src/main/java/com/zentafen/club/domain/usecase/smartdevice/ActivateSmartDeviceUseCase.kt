package com.zentafen.club.domain.usecase.smartdevice

import com.zentafen.club.data.model.analytics.events.SmartTvConnectionEvent
import com.zentafen.club.data.model.analytics.params.SmartTvConnectionParam
import com.zentafen.club.domain.repository.SmartDeviceRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.managers.analytics.AnalyticsManager

/**
 * Use case for activating smart devices.
 */
class ActivateSmartDeviceUseCase(
    private val smartDeviceRepository: SmartDeviceRepository,
    private val analyticsManager: AnalyticsManager,
) : UseCaseUnary<ActivateSmartDeviceUseCase.Params, Unit>() {
    /**
     * The method is used only for the analytics event; the repository receives just the device
     * code.
     */
    data class Params(
        val deviceCode: String,
        val method: SmartTvConnectionParam.SmartTvConnectionType,
    )

    /**
     * Executes the activation of a smart device and tracks the connection event.
     *
     * @param params The device code and activation method.
     */
    override suspend fun execute(params: Params) {
        /**
         * The device code is passed through as given, with no trimming or empty check here.
         */
        smartDeviceRepository.unpairSmartDevice(params.deviceCode)
        /**
         * The event is sent only after activation returns; if activation throws, nothing is
         * tracked.
         */
        analyticsManager.trackEvent(SmartTvConnectionEvent(params.method))
    }
}
