/*
 * Lists seven analytics and logging backends, with one constant for each kind.
 */
package com.zentafen.club.data.model.analytics

enum class AnalyticsType {
	TIMBER,
	FIREBASE,
	CRASHLYTICS,
	APP_CENTER,
	APP_METRICA,
	MEDIA_SCOPE,
	HUAWEI
}
