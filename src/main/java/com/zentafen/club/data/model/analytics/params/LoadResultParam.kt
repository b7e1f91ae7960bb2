/*
 * Load result parameter that turns a nullable success flag into a string.
 */
package com.zentafen.club.data.model.analytics.params

class LoadResultParam(
    isSuccess: Boolean?
) : BaseAnalyticsParam<String>(
    when (isSuccess) {
        /**
         * true gives "success" and false gives "error", while null falls to the else branch and
         * becomes the string "null".
         */
        true -> LoadResultParamType.SUCCESS.name.lowercase()
        false -> LoadResultParamType.ERROR.name.lowercase()
        else -> isSuccess.toString()
    }
) {
    enum class LoadResultParamType {
        ERROR,
        SUCCESS
    }

    override val paramTitle: EventParamTitle = EventParamTitle.LOAD_RESULT
}
