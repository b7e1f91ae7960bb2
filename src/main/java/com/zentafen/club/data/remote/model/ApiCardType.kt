/*
 * Card brands as Gson reads and writes them: each constant is bound to its exact JSON string by
 * @SerializedName, so renaming a constant keeps parsing intact but changing a string does not.
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiCardType {
    @SerializedName("MasterCard")
    MASTER_CARD,
    @SerializedName("Visa")
    VISA,
    @SerializedName("Mir")
    MIR,
    @SerializedName("UnionPay")
    UNION_PAY,
    @SerializedName("JCB")
    JCB,
    @SerializedName("AmericanExpress")
    AMERICAN_EXPRESS,
    @SerializedName("DinersClub")
    DINERS_CLUB,
    @SerializedName("DiscoverCard")
    DISCOVER_CARD,
    @SerializedName("InstaPayment")
    INSTA_PAYMENT,
    @SerializedName("InstaPaymentTM")
    INSTA_PAYMENT_TM,
    @SerializedName("Laser")
    LASER,
    @SerializedName("Dankort")
    DANKORT,
    @SerializedName("Solo")
    SOLO,
    @SerializedName("Switch")
    SWITCH,
    /**
     * Gson gives null, not UNKNOWN, for a string that matches no constant; UNKNOWN comes only from
     * the literal "Unknown".
     */
    @SerializedName("Unknown")
    UNKNOWN
}
