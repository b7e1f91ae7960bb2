package com.zentafen.club.data.model

import com.google.gson.annotations.SerializedName

/** How long a broadcast may be watched without access (0: no trial). */
data class DemoSeconds(@SerializedName("seconds") val seconds: Int)
