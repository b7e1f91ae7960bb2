package nskobfuscated.scanqr

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.analytics.params.SmartTvConnectionParam.SmartTvConnectionType
import com.zentafen.club.domain.usecase.smartdevice.ActivateSmartDeviceUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination
import kotlinx.coroutines.launch
import nskobfuscated.state.Resource

/**
 * ScanQrFragment's view model: the code read from the TV's QR image is sent to the backend, which
 * logs that TV in; one code at a time, until the screen resets the scan after an error.
 */
class ScanQrViewModel(
    private val activateSmartDeviceUseCase: ActivateSmartDeviceUseCase,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {
    private val _scanResult = MutableLiveData<Resource<Unit>>()
    val scanResult: LiveData<Resource<Unit>> = _scanResult

    fun onQrScanned(code: String?) {
        if (code == null || _scanResult.value != null) return
        _scanResult.value = Resource.loading()
        viewModelScope.launch {
            activateSmartDeviceUseCase.executeFlow(ActivateSmartDeviceUseCase.Params(code, SmartTvConnectionType.QR))
                .collect { _scanResult.value = it }
        }
    }

    fun resetScan() {
        _scanResult.value = null
    }

    fun close() = navigate(NavDestination.Back)
}
