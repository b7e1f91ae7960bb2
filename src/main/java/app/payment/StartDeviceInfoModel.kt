/*
 * Gson model of device checks whose JSON keys come from SerializedName. Each flag defaults to 0,
 * and accessibility services default to disabled.
 */
package app.payment

import com.google.gson.annotations.SerializedName

data class StartDeviceInfoModel(
    @SerializedName("Compromised")
    val compromised: Int = 0,

    @SerializedName("Emulator")
    val emulator: Int = 0,

    @SerializedName("RdpConnection")
    val rdpConnection: Int = 0,

    @SerializedName("AccessibilityServices")
    private val accessibilityServices: AccessibilityServices = AccessibilityServices(),

    @SerializedName("RdpConnectionDuration")
    val rdpConnectionDuration: Int = 0,

    @SerializedName("Debugger")
    val debugger: Int = 0,

    ) {

    /**
     * Private fields still serialize, since Gson reads fields by reflection.
     */
    data class AccessibilityServices(

        @SerializedName("enabled")
        private val enabled: Boolean = false
    )
}
