/*
 * Turns the repository's paged search results into PagingData of SearchResultItem for display. The
 * query, type and sort from Params go unchanged to pageSearchResults. Each emitted PagingData is
 * mapped on its own: each result's compilation becomes its matching item variant, and flatMap
 * expands it into one or two items. The first item transformed in each PagingData is preceded by a
 * Header whose title depends on the search type.
 */
package com.zentafen.club.domain.usecase.search

import androidx.annotation.StringRes
import androidx.paging.PagingData
import androidx.paging.flatMap
import com.zentafen.club.R
import com.zentafen.club.data.model.SearchResultCompilation
import com.zentafen.club.data.model.SearchSort
import com.zentafen.club.data.model.SearchType
import com.zentafen.club.domain.repository.SearchRepository
import com.zentafen.club.presentation.search.result.SearchResultItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import nskobfuscated.usecase.UseCaseFlow

class GetSearchResultsFlowUseCase(
    private val searchRepository: SearchRepository,
) : UseCaseFlow<GetSearchResultsFlowUseCase.Params, SearchResultItem>() {

    override fun execute(parameters: Params): Flow<PagingData<SearchResultItem>> =
        searchRepository.pageSearchResults(
            query = parameters.query,
            searchType = parameters.searchType,
            searchSort = parameters.searchSort,
        ).map { pagedData ->
            var addition = false
            // addition is created fresh for each emitted PagingData and shared by all of its
            // pages, so a refresh that emits new PagingData gets its own header.
            pagedData.flatMap {
                // This when has no else, so adding a SearchResultCompilation subtype stops
                // compilation until a branch is added here.
                val entity: SearchResultItem = when (val compilation = it.compilation) {
                    is SearchResultCompilation.Article ->
                        SearchResultItem.Article(compilation.value)

                    is SearchResultCompilation.Result ->
                        SearchResultItem.Compilation(compilation.value)

                    is SearchResultCompilation.ScheduleEvent ->
                        SearchResultItem.ChannelItem(compilation.value)

                    is SearchResultCompilation.Ppv ->
                        SearchResultItem.Broadcast(compilation.value)
                }
                // Only the first item of each emitted page set is preceded by the header
                if (!addition) {
                    addition = true
                    // For example, results A and B become Header, A, B, with the header's count
                    // read from A rather than counted from the page.
                    listOf(
                        SearchResultItem.Header(
                            titleRes = getTitleRes(parameters.searchType),
                            count = it.count,
                        ),
                        entity,
                    )
                } else {
                    listOf(entity)
                }
            }
        }

    /**
     * ALL, TEXT and PPV use the title_addition strings, while RESULTS and VIDEO use plain title
     * strings.
     */
    @StringRes
    private fun getTitleRes(searchType: SearchType): Int =
        when (searchType) {
            SearchType.ALL -> R.string.search_result_sorting_item_title_addition_all
            SearchType.RESULTS -> R.string.search_result_sorting_item_title_results
            SearchType.VIDEO -> R.string.search_result_sorting_item_title_video
            SearchType.TEXT -> R.string.search_result_sorting_item_title_addition_article
            SearchType.PPV -> R.string.search_result_sorting_item_title_addition_ppv
        }

    data class Params(
        val query: String,
        val searchType: SearchType,
        val searchSort: SearchSort,
    )
}
