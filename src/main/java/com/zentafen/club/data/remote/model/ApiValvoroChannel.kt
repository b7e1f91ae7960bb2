/*
 * Holds one channel read from JSON by Gson: its id, name, logo, a list of client entries and the
 * current programme. Every field is nullable and starts as null, so a key missing from the JSON
 * leaves that field null. The nested Client and Programme objects are filled in the same way, and
 * a client's name is turned into ApiValvoroClientName.
 */
package com.zentafen.club.data.remote.model

import java.time.ZonedDateTime

import com.google.gson.annotations.SerializedName
import nskobfuscated.model.Image

class ApiValvoroChannel {
    @SerializedName("id")
    val channelId: Int? = null

    @SerializedName("name")
    val name: String? = null

    @SerializedName("logo")
    val logo: Image? = null

    @SerializedName("clients")
    val clients: List<Client>? = null

    @SerializedName("current_programme")
    val currentProgramme: Programme? = null

    class Client {
        @SerializedName("name")
        val clientName: ApiValvoroClientName? = null

        @SerializedName("link")
        val link: String? = null

        @SerializedName("vlight")
        val vlight: String? = null
    }

    class Programme {
        @SerializedName("title")
        val title: String? = null

        @SerializedName("description")
        val description: String? = null

        /**
         * Start and stop are held as ZonedDateTime, so each keeps the offset it was read with.
         */
        @SerializedName("start_dt")
        val startTime: ZonedDateTime? = null

        @SerializedName("stop_dt")
        val stopTime: ZonedDateTime? = null

        @SerializedName("rating")
        val rating: String? = null
    }

    /**
     * Only "valvoro_android" and "valvoro_apple" map to constants here.
     */
    enum class ApiValvoroClientName {
        @SerializedName("valvoro_android")
        ANDROID,

        @SerializedName("valvoro_apple")
        IOS;

        /**
         * True only for ANDROID, so callers must handle a null clientName before they call it.
         */
        fun isAndroid(): Boolean = this == ANDROID
    }
}
