package nskobfuscated.mapper

import com.zentafen.club.data.model.SearchResult
import com.zentafen.club.data.model.SearchResultCompilation
import com.zentafen.club.data.remote.response.ApiSearchResponseData
import nskobfuscated.converter.toSearchType

/** The found items of each type in the answer's order, each counting all the search found. */
class SearchResultMapper {
    fun toModel(data: ApiSearchResponseData): SearchResult = SearchResult(
        data.compilations.orEmpty().flatMap { compilation ->
            val type = compilation.type?.toSearchType() ?: return@flatMap emptyList()
            compilation.items.orEmpty().map {
                SearchResult.Item(SearchResultCompilation.Article(it), type, data.totalCompilations ?: 0)
            }
        }
    )
}
