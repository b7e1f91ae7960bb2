package com.zentafen.club.presentation.search.result

import androidx.annotation.StringRes
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.data.model.ScheduleEventItem
import com.zentafen.club.data.model.SearchResultCompilation

/** A row of a result page: the header with the number found, then the found items. */
sealed class SearchResultItem {
    data class Header(@StringRes val titleRes: Int, val count: Int) : SearchResultItem()

    class Article(val article: NewsListItem) : SearchResultItem()

    class Compilation(val data: SearchResultCompilation.Result.Data) : SearchResultItem()

    class ChannelItem(val data: ScheduleEventItem) : SearchResultItem()

    class Broadcast(val broadcast: ListPpv) : SearchResultItem() {
        fun withBroadcast(broadcast: ListPpv) = Broadcast(broadcast)
    }
}
