/*
 * Maps the search type and sort between the app's enums and the API's enums.
 */
package nskobfuscated.converter

import com.zentafen.club.data.model.SearchSort
import com.zentafen.club.data.model.SearchType
import com.zentafen.club.data.remote.model.ApiSearchSort
import com.zentafen.club.data.remote.model.ApiSearchType

/** ALL asks for no one type. */
fun SearchType.toApiSearchType(): ApiSearchType? = when (this) {
    SearchType.ALL -> null
    SearchType.TEXT -> ApiSearchType.TEXT
    SearchType.PPV -> ApiSearchType.PPV
    SearchType.RESULTS -> ApiSearchType.RESULTS
    SearchType.VIDEO -> ApiSearchType.VIDEO
}

/**
 * Matches by constant name; a name the other enum lacks throws IllegalArgumentException.
 */
fun ApiSearchType.toSearchType(): SearchType = SearchType.valueOf(name)

/**
 * Uses the same match by name as above.
 */
fun SearchSort.toApiSearchSort(): ApiSearchSort = ApiSearchSort.valueOf(name)
