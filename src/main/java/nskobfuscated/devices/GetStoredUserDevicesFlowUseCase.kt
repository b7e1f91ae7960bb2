package nskobfuscated.devices

import com.zentafen.club.data.model.UserDevice
import com.zentafen.club.domain.repository.UserDeviceRepository
import com.zentafen.club.domain.usecase.base.UseCaseStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import nskobfuscated.params.NoParams
import nskobfuscated.state.Resource

/** The account's devices kept on the device, again at each change; nothing while none were stored. */
class GetStoredUserDevicesFlowUseCase(
    private val userDeviceRepository: UserDeviceRepository
) : UseCaseStream<NoParams, List<UserDevice>>() {
    override fun createFlow(params: NoParams): Flow<List<UserDevice>> =
        userDeviceRepository.getStoredUserDevicesFlow().filterNotNull()

    operator fun invoke(params: NoParams): Flow<Resource<List<UserDevice>>> = execute(params)
}
