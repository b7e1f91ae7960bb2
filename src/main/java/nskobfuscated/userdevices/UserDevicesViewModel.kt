/*
 * Exposes the account's device list and the outcome of removing a device as read-only LiveData.
 * Each is filled by passing a use case's flow to the base view model's launchLoadData. The screen
 * calls loadDevices, calls removeDevice for a chosen device, and observes both streams.
 */
package nskobfuscated.userdevices

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zentafen.club.data.model.UserDevice
import com.zentafen.club.domain.usecase.device.GetUserDevicesUseCase
import com.zentafen.club.domain.usecase.device.RemoveUserDeviceUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination
import nskobfuscated.state.Resource
import nskobfuscated.params.NoParams

/** UserDevicesFragment's view model: the account's devices from the backend, and removing one. */
class UserDevicesViewModel(
    private val getUserDevicesUseCase: GetUserDevicesUseCase,
    private val removeUserDeviceUseCase: RemoveUserDeviceUseCase,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {
    private val _devices = MutableLiveData<Resource<List<UserDevice>>>()
    val devices: LiveData<Resource<List<UserDevice>>> = _devices

    private val _removeDeviceResult = MutableLiveData<Resource<Unit>>()
    val removeDeviceResult: LiveData<Resource<Unit>> = _removeDeviceResult

    fun loadDevices() = _devices.launchLoadData(getUserDevicesUseCase.executeFlow(NoParams))

    /**
     * Only the device's id goes to the use case. Nothing here touches _devices, so the list shown
     * stays as it was until loadDevices runs again.
     */
    fun removeDevice(userDevice: UserDevice) =
        _removeDeviceResult.launchLoadData(removeUserDeviceUseCase.executeFlow(RemoveUserDeviceUseCase.Params(userDevice.id)))

    fun onBackClicked() = navigate(NavDestination.Back)
}
