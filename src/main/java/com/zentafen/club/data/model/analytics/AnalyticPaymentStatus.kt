/*
 * Two payment states, pending and success, used in analytics reporting.
 */
package com.zentafen.club.data.model.analytics

enum class AnalyticPaymentStatus {
	PENDING,
	SUCCESS
}
