/*
 * Gson model of a pay-per-view list entry: Gson writes the backing fields directly, while the
 * private setters keep any other code from changing them, so each value is read-only outside the
 * class. Every field is nullable and starts as null, so a key absent from the JSON stays null and
 * callers must check each one before use.
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime
import nskobfuscated.model.ApiImage
import nskobfuscated.model.ApiMatch
import nskobfuscated.model.ApiOfferItem
import nskobfuscated.model.ApiProduct
import nskobfuscated.model.ApiPurchaseInfo

open class ApiListPpv {

    @SerializedName("id")
    var id: Int? = null
        private set

    @SerializedName("title")
    var title: String? = null
        private set

    @SerializedName("subtitle")
    var subtitle: String? = null
        private set

    @SerializedName("channel")
    var channel: ApiChannel? = null
        private set

    /**
     * Gson has no built-in LocalDateTime support, so parsing dt_start and dt_finish depends on a
     * type adapter registered on the Gson instance.
     */
    @SerializedName("dt_start")
    var startTime: LocalDateTime? = null
        private set

    @SerializedName("dt_finish")
    var finishTime: LocalDateTime? = null
        private set

    @SerializedName("image")
    var image: ApiImage? = null
        private set

    @SerializedName("free")
    var free: Boolean? = null
        private set

    @SerializedName("state")
    var state: ApiState? = null
        private set

    @SerializedName("match")
    var match: ApiMatch? = null
        private set

    @SerializedName("pg")
    var pg: String? = null
        private set

    @SerializedName("ppv_media_id")
    var ppvMediaId: Int? = null
        private set

    @SerializedName("products")
    var products: List<ApiProduct>? = null
        private set

    @SerializedName("is_required_auth")
    var requiresAuth: Boolean? = null
        private set

    /**
     * Reading accepts either "offer_item" or "offer"; writing always uses "offer_item".
     */
    @SerializedName(value = "offer_item", alternate = ["offer"])
    var offerItem: ApiOfferItem? = null
        private set

    @SerializedName("purchase_info")
    var purchaseInfo: ApiPurchaseInfo? = null
        private set

    /**
     * A state string outside these three leaves state null.
     */
    enum class ApiState {
        @SerializedName("archive")
        ARCHIVE,
        @SerializedName("live")
        LIVE,
        @SerializedName("announce")
        ANNOUNCE
    }

}
