package nskobfuscated.search

import com.zentafen.club.data.model.SearchResult
import com.zentafen.club.data.model.SearchType

/** The types of the found items, each once, in the order found. */
fun List<SearchResult.Item>.toSearchTypes(): List<SearchType> = map { it.type }.distinct()
