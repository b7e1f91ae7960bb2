/*
 * Receives a data list of subscription entries, each with a status and a subscription_id string.
 * Gson fills the private fields by reflection and leaves null for any missing key.
 */
package com.zentafen.club.data.remote.response

import com.google.gson.annotations.SerializedName

class AltcraftSubscriptionData {

    @SerializedName("data")
    private val data: List<DataObject>? = null

    class DataObject {
        @SerializedName("status")
        private val status: String? = null

        @SerializedName("subscription_id")
        private val subscriptionId: String? = null
    }
}
