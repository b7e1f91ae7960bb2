/*
 * Maps the app's news type to the backend's enum one to one; the other methods return their
 * argument unchanged.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.NewsCategory
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.data.model.NewsType
import com.zentafen.club.data.remote.model.ApiNewsType

/** News of the lists, and the backend's names of the kinds of news. */
class NewsMapper {
    /**
     * The when has no else branch, so a new NewsType constant will not compile until it is given a
     * backend value here.
     */
    fun mapNewsType(type: NewsType): ApiNewsType = when (type) {
        NewsType.HIGHLIGHT -> ApiNewsType.HIGHLIGHT
        NewsType.VIDEO -> ApiNewsType.VIDEO
        NewsType.NEWS -> ApiNewsType.NEWS
    }

    /**
     * map, mapNews and mapNewsListItem all return the same item they receive.
     */
    fun map(news: NewsListItem): NewsListItem = news

    fun mapNews(news: NewsListItem): NewsListItem = news

    fun mapNewsListItem(news: NewsListItem): NewsListItem = news

    fun mapCategory(category: NewsCategory): NewsCategory = category
}
