/*
 * Analytics parameter recording how a smart TV was connected, sending the chosen method's
 * lowercase title ("qr" or "code") under SMART_TV_CONNECTION_METHOD.
 */
package com.zentafen.club.data.model.analytics.params

class SmartTvConnectionParam(method: SmartTvConnectionType) : BaseAnalyticsParam<String>(method.title) {
    private val name: EventParamTitle = EventParamTitle.SMART_TV_CONNECTION_METHOD

    override val paramTitle: EventParamTitle
        get() = name
    enum class SmartTvConnectionType(val title: String) {
    	QR("qr"),
        CODE("code")
    }

}
