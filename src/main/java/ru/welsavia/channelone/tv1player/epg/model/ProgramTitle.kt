package ru.welsavia.channelone.tv1player.epg.model

import com.google.gson.annotations.SerializedName

/** A programme title in one language. */
data class ProgramTitle(@SerializedName("title") val title: String?, @SerializedName("lang") val lang: String?)

/** A programme description in one language. */
data class Description(@SerializedName("description") val description: String?, @SerializedName("lang") val lang: String?)

/** An age rating of a programme. */
data class ProgramRating(@SerializedName("rating") val rating: String?, @SerializedName("system") val system: String?)

/** A category of the programme in the contractor's EPG. */
data class ProgramCategory(@SerializedName("contractor_category_id") private val id: String?) {
    val contractorCategoryId: String get() = id.orEmpty()

    fun getCategoryIdInContractorEpg(): String = contractorCategoryId
}

/** An episode of the programme. */
data class ProgramEpisode(@SerializedName("num") private val num: String?) {
    fun getNum(): String = num.orEmpty()
}
