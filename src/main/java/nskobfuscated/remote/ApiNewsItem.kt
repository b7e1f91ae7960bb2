package nskobfuscated.remote

import com.zentafen.club.data.model.NewsListItem
import java.time.LocalDateTime

/** An entry of a news list: the news and its date. */
class ApiNewsItem(val news: NewsListItem, val date: LocalDateTime?)
