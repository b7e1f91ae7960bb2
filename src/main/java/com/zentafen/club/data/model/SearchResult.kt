package com.zentafen.club.data.model

/** A page of a search: the found items, each of its type, with the number found for the search in all. */
data class SearchResult(val items: List<Item>) {
    data class Item(val compilation: SearchResultCompilation, val type: SearchType, val count: Int)
}
