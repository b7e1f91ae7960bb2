/*
 * Bundles one response's match, info, goals and tabs. Gson leaves any missing key null, so each
 * part needs a check before use.
 */
package com.zentafen.club.data.remote.response

import com.google.gson.annotations.SerializedName
import nskobfuscated.model.Goal
import nskobfuscated.model.Info
import nskobfuscated.model.Match
import nskobfuscated.model.Tab

data class ApiMatchInfoData(
    @SerializedName("match")
    val match: Match?,

    @SerializedName("info")
    val info: Info?,

    @SerializedName("goals")
    val goals: List<Goal>?,

    @SerializedName("tabs")
    val tabs: List<Tab>?
)
