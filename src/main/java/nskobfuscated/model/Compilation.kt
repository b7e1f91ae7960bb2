package nskobfuscated.model

import com.google.gson.annotations.SerializedName
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.data.remote.model.ApiSearchType

/** The found items of one type (a page of them, by the search's limit and offset): texts and videos are news items. */
class Compilation(
    @SerializedName("type") val type: ApiSearchType?,
    @SerializedName("items") val items: List<NewsListItem>?,
)
