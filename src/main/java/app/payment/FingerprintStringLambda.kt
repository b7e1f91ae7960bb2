/*
 * Computes a device fingerprint string from the basic-plus-coordinates parameter group and removes
 * every newline, so the result fits on one line.
 */
package app.payment

import zone.bi.mobile.fingerprint.api.ParameterGroup

class FingerprintStringLambda(val source: FingerprintSource) {
  suspend operator fun invoke(): String {
    val parameters = ParameterGroup.MIX_BASIC_WITH_COORD.parameterTypes.asList()
    val fingerprint = source.fingerprintInteractor.handleEvent(FingerprintSettingsImpl(parameters)) as String
    return fingerprint.replace("\n", "")
  }
}
