/*
 * Injectable source of string fingerprints that exposes the SDK facade its callers use to compute
 * a fingerprint.
 */
package app.payment

import javax.inject.Inject

class FingerprintSource @Inject constructor(val fingerprintInteractor: SdkFacade) : FingerprintSourceBase<String>()
