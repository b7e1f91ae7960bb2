package nskobfuscated.response

import com.zentafen.club.data.model.NewsTypeResponse
import java.time.LocalDateTime

/** An article as the backend sends it (authors by id, name and image). */
class ApiArticle(
    val id: String,
    val publishDate: LocalDateTime?,
    val userLiked: Int?,
    val category: String?,
    val title: String,
    val type: NewsTypeResponse,
    val image: String?,
    val likes: Int?,
    val comments: Int?,
    val shares: Int?,
    val originalId: String?,
    val authors: List<ApiAuthor>?,
    val video: String?,
    val content: String?,
    val link: String?,
)
