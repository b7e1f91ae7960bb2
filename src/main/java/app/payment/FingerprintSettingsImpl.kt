/*
 * Fingerprint SDK settings that collect exactly the parameter types given at construction and
 * serialize the result as a JSON string. GPS data is cached for two days and the RSA application
 * key is used. No parameter patches, external parameters or report signature are supplied.
 */
package app.payment

import zone.bi.mobile.fingerprint.api.GpsCachingPeriod
import zone.bi.mobile.fingerprint.api.ParameterType
import zone.bi.mobile.fingerprint.api.externalsource.ExternalParameter
import zone.bi.mobile.fingerprint.api.patch.ParameterPatch
import zone.bi.mobile.fingerprint.api.serialize.BaseSerializer
import zone.bi.mobile.fingerprint.api.serialize.JsonStringSerializer
import zone.bi.mobile.fingerprint.api.settings.FingerprintSettings

class FingerprintSettingsImpl(parameters: List<ParameterType>) : FingerprintSettings<String>() {

    private val parameterTypes: List<ParameterType> = parameters

    override fun getParameterTypes(): Set<ParameterType> {
        // The SDK receives a set, so duplicate types in the constructor list collapse into one
        // entry.
        return parameterTypes.toHashSet()
    }

    override fun getPatchArray(): Array<ParameterPatch>? {
        return null
    }

    override fun getExternalParameterArray(): Array<ExternalParameter<*>>? {
        return null
    }

    override fun getSerializer(): BaseSerializer<String> {
        return JsonStringSerializer("")
    }

    override fun getGpsCachingPeriod(): GpsCachingPeriod {
        return GpsCachingPeriod.TWO_DAYS
    }

    override fun useRsaApplicationKey(): Boolean {
        return true
    }

    override fun addReportSignature(): Boolean {
        return false
    }
}
