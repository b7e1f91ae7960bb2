/*
 * Carries a shop id, a client application key and a user id.
 */
package com.zentafen.club.data.model

class PaymentSettingsData(
    val shopId: String,
    val clientApplicationKey: String,
    val userId: String
)
