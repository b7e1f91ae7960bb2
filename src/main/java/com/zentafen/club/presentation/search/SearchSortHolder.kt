package com.zentafen.club.presentation.search

import com.zentafen.club.data.model.SearchSort

/** The sorts the sort choice lists, by index. */
object SearchSortHolder {
    val sorts: List<SearchSort> = SearchSort.values().toList()
}
