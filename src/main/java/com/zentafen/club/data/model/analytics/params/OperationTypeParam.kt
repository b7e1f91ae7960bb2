/*
 * Operation type parameter holding the lowercased constant name, so SUBSCR_UPGRADE becomes
 * "subscr_upgrade".
 */
package com.zentafen.club.data.model.analytics.params

/**
 * A null type passes through the safe calls, and toString() turns it into the string "null".
 */
class OperationTypeParam(operationType: OperationType?) :
    BaseAnalyticsParam<String>(operationType?.name?.lowercase().toString()) {

    enum class OperationType {
        PAYMENT,
        SUBSCR_UPGRADE,
        SUBSCR_CANCEL
    }

    override val paramTitle: EventParamTitle = EventParamTitle.OPERATION_TYPE
}
