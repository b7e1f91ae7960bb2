package nskobfuscated.smartdevices

import com.zentafen.club.data.model.SmartDevice
import com.zentafen.club.domain.repository.SmartDeviceRepository
import com.zentafen.club.domain.usecase.base.UseCaseStream
import kotlinx.coroutines.flow.Flow
import nskobfuscated.params.NoParams
import nskobfuscated.state.Resource

/** The smart TVs signed in to the account, as kept on the device, again at each change. */
class GetStoredSmartDevicesFlowUseCase(
    private val smartDeviceRepository: SmartDeviceRepository
) : UseCaseStream<NoParams, List<SmartDevice>>() {
    override fun createFlow(params: NoParams): Flow<List<SmartDevice>> = smartDeviceRepository.getStoredSmartDevices()

    operator fun invoke(params: NoParams): Flow<Resource<List<SmartDevice>>> = execute(params)
}
