/*
 * Returns a coroutine block whose result is the SDK version from the SdkFacade.
 */
package app.payment

import kotlinx.coroutines.CoroutineScope

internal fun IpAddressUseCase.loadSdkVersion(): suspend CoroutineScope.() -> String = {
    fingerprintInteractor.getSdkVersion()
}
