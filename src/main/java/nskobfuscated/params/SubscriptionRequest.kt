/*
 * Gson writes each property under its SerializedName key, not its Kotlin name. Renaming a property
 * leaves the JSON unchanged, but changing a key changes the request body.
 */
package nskobfuscated.params

import com.google.gson.annotations.SerializedName
import com.zentafen.club.data.remote.params.AltcraftField
import com.zentafen.club.data.remote.params.Matching
import com.zentafen.club.data.remote.params.SubscriptionProvider

/** A push subscription for the push service's API: whom it is for and the device's token. */
data class SubscriptionRequest(
    @SerializedName("field_id") val fieldId: String,
    @SerializedName("subscriptions") val subscriptions: List<Item>,
    @SerializedName("secret_key") val secretKey: String?,
    @SerializedName("matching") val matching: Matching,
    @SerializedName("field") val field: AltcraftField,
    @SerializedName("db_id") val fieldList: List<Int>,
) {
    /**
     * One entry of subscriptions: the device token goes out under the key subscription_id.
     */
    data class Item(
        @SerializedName("provider") val providerId: SubscriptionProvider,
        @SerializedName("subscription_id") val token: String,
        @SerializedName("suspended") val suspended: Boolean,
    )
}
