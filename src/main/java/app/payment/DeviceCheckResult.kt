/*
 * Holds whether the device is secure, plus a map of notSuccessParams.
 */
package app.payment

data class DeviceCheckResult(
    val isSecure: Boolean,
    val notSuccessParams: LinkedHashMap<*, *>,
)
