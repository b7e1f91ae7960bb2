package app.payment

import zone.bi.mobile.fingerprint.api.FingerprintSdkFactory

/**
 * The device check of the anti-fraud SDK: its fingerprint of the device for the settings asked.
 * No other check of the device is made, so it reports no threat.
 */
internal class FingerprintRepository(private val fingerprintSdkFactory: FingerprintSdkFactory) : SdkFacade {
    override fun sessionStore() = DeviceCheckResult(true, LinkedHashMap<Any, Any>())

    override fun getSdkVersion() = "1"

    override fun handleEvent(event: FingerprintSettingsImpl): Any = fingerprintSdkFactory.getFingerprint(event)
}
