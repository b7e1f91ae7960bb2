/*
 * MW result parameter mapping a nullable success flag to "success", "error", or "null" when the
 * flag is null.
 */
package com.zentafen.club.data.model.analytics.params

class MWResultParam(
    isSuccess: Boolean?
) : BaseAnalyticsParam<String>(
    when (isSuccess) {
        true -> MWResult.SUCCESS.name.lowercase()
        false -> MWResult.ERROR.name.lowercase()
        else -> isSuccess.toString()
    }
) {
    // Only the lowercased constant names are used, so renaming a constant changes the value.
    enum class MWResult {
        SUCCESS,
        ERROR
    }

    override val paramTitle: EventParamTitle = EventParamTitle.MW_RESULT
}
