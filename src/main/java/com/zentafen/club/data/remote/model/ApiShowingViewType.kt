/*
 * Display frequency rules read by Gson from "only_first_show", "every_time_show" or "never_show";
 * other strings give null.
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiShowingViewType {
    @SerializedName("only_first_show")
    ONLY_FIRST_SHOW,
    @SerializedName("every_time_show")
    EVERY_TIME_SHOW,
    @SerializedName("never_show")
    NEVER_SHOW
}
