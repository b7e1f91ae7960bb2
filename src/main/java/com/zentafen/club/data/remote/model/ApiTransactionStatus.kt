/*
 * Lists the nine transaction states the JSON may report, each matched by Gson to the exact string
 * in its annotation.
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiTransactionStatus {
    @SerializedName("pending")
    PENDING,

    @SerializedName("init")
    INIT,

    /**
     * The JSON names in_queue and wait_handling hold underscores, so these annotations must keep
     * them for the values to map.
     */
    @SerializedName("in_queue")
    IN_QUEUE,

    @SerializedName("wait_handling")
    WAIT_HANDLING,

    @SerializedName("approved")
    APPROVED,

    @SerializedName("declined")
    DECLINED,

    @SerializedName("cancelled")
    CANCELLED,

    @SerializedName("warning")
    WARNING,

    @SerializedName("error")
    ERROR
}
