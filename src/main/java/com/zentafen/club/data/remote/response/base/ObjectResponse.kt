/*
 * Gson base model exposing the JSON "result" field, read-only outside this class.
 */
package com.zentafen.club.data.remote.response.base

import com.google.gson.annotations.SerializedName

open class ObjectResponse<T> {
    @SerializedName("result")
    var result: T? = null
        private set
}
