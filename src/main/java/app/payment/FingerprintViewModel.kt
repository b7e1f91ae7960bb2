/*
 * View model holding an SdkFacade and SPayStorage, with no members of its own.
 */
package app.payment

import javax.inject.Inject

class FingerprintViewModel @Inject constructor(
    private val fingerprintInteractor: SdkFacade,
    private val sPayStorage: SPayStorage,
) : BaseViewModel()
