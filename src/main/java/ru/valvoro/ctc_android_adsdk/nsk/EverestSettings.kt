/*
 * Holds optional string parameters carried inside NskSettings as everestSettings.
 */
package ru.valvoro.ctc_android_adsdk.nsk

/**
 * Every field defaults to null, so callers may set any subset by name.
 */
data class EverestSettings(
    val channelSlug: String? = null,
    val valvoroUid: String? = null,
    val valvoroSdkVersion: String? = null,
    val valvoroSlug: String? = null,
    val contractorProjectId: String? = null,
    val contractorSeasonId: String? = null,
    val contractorCategoryId: String? = null,
    val renExtOrInt: String? = null
)
