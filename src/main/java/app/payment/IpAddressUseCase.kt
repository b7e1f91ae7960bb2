/*
 * An SdkResult of String that exposes its injected SdkFacade to extension functions.
 */
package app.payment

import javax.inject.Inject

internal class IpAddressUseCase @Inject constructor(
    @JvmField public val fingerprintInteractor: SdkFacade,
) : SdkResult<String>()
