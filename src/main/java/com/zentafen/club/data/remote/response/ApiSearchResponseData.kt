/*
 * Holds one search response: the compilations found, the search types listed under available_types
 * and the total compilation count. All three are nullable.
 */
package com.zentafen.club.data.remote.response

import com.zentafen.club.data.remote.model.ApiSearchType

import com.google.gson.annotations.SerializedName
import nskobfuscated.model.Compilation

data class ApiSearchResponseData(
    @SerializedName("compilations")
    val compilations: List<Compilation>?,

    @SerializedName("available_types")
    val availableTypes: List<ApiSearchType>?,

    @SerializedName("total_compilations")
    val totalCompilations: Int?,
)
