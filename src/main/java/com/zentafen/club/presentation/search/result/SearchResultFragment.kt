/*
 * Hosts one results list of the search screen. newInstance stores the query, type and sort as
 * strings in the arguments, and onCreateData turns them back into enums and starts the search in
 * the view model. initFromArguments wires the paging adapter, a load-state footer and the click
 * callbacks, and initViews feeds paging data, load state and like results into them. The parent
 * screen then drives the page through updateSort, updateLikes and updatePaymentStatus.
 */
package com.zentafen.club.presentation.search.result

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.zentafen.club.R
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.SearchSort
import com.zentafen.club.data.model.SearchType
import com.zentafen.club.databinding.FragmentSearchResultBinding
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase.ArticleLikes
import com.zentafen.club.presentation.base.BaseFragment
import nskobfuscated.loadstate.LoadStateFooterAdapter
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.viewBinding

/** A result tab of the search screen: the found items of its type, page by page, in its sort. */
class SearchResultFragment : BaseFragment(R.layout.fragment_search_result) {

    /**
     * The binding is built from requireView, so it can only be read while the fragment has a view.
     */
    private val binding by viewBinding { fragment -> FragmentSearchResultBinding.bind(fragment.requireView()) }

    private val viewModel by viewModels<SearchResultViewModel>()

    /**
     * The adapter is created with the fragment, not the view, so it keeps its loaded pages across
     * a view recreation for as long as the fragment instance lives.
     */
    private val resultAdapter = SearchResultAdapter()

    override fun onCreateData() {
        val args = requireArguments()
        // A missing type falls back to ALL and a missing sort to RELEVANCE, and a missing query
        // becomes an empty string. A stored name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        viewModel.search(
            args.getString(QUERY).orEmpty(),
            SearchType.valueOf(args.getString(TYPE) ?: SearchType.ALL.name),
            SearchSort.valueOf(args.getString(SORT) ?: SearchSort.RELEVANCE.name),
        )
        viewModel.loadSearchResults()
    }

    override fun initViews() {
        viewModel.bindViewModel()
        // submitData gets the view's lifecycle, so the paging stream's collection is tied to this
        // view.
        observe(viewModel.searchResults) { resultAdapter.submitData(viewLifecycleOwner.lifecycle, it) }
        observe(viewModel.loadState) { binding.stateViewSearchResult.setStateFromResult(it) }
        // Only successful like results reach the adapter; loading and error states are ignored
        // here.
        observe(viewModel.articleLike) { result ->
            if (result is Resource.Success) updateLikes(result.data)
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        // The footer shows the append state at the end of the list, and its callback retries the
        // failed load on the same adapter.
        val footerAdapter = LoadStateFooterAdapter { resultAdapter.retry() }
        // Each load-state change goes to the view model, and its append part also goes to the
        // footer.
        resultAdapter.addLoadStateListener { loadState ->
            viewModel.onLoadStateChanged(loadState)
            footerAdapter.loadState = loadState.append
        }
        resultAdapter.onArticleClick = { viewModel.onArticleClicked(it.id) }
        resultAdapter.onLikeClick = { article, liked -> viewModel.setArticleLike(article.id, liked) }
        resultAdapter.onCompilationClick = viewModel::onCompilationClicked
        resultAdapter.onChannelItemClick = viewModel::onChannelItemClicked
        resultAdapter.onBroadcastClick = viewModel::onBroadcastClicked
        with(binding) {
            recyclerViewSearchResult.layoutManager = LinearLayoutManager(requireContext())
            recyclerViewSearchResult.adapter = ConcatAdapter(resultAdapter, footerAdapter)
            // The full-screen state view also retries through the adapter, so Paging repeats the
            // failed load instead of starting a new search.
            stateViewSearchResult.setRetryMethod { resultAdapter.retry() }
        }
    }

    /** A sort chosen on the search screen: the page searches again in it. */
    fun updateSort(sort: SearchSort) = viewModel.changeSort(sort) { viewModel.loadSearchResults() }

    /**
     * Forwards like changes into the rows already loaded on this page.
     */
    fun updateLikes(articleLikes: ArticleLikes) = resultAdapter.updateArticleLikes(articleLikes)

    /**
     * A null broadcast does nothing; otherwise the view model updates the purchase info for that
     * item.
     */
    fun updatePaymentStatus(broadcast: ListPpv?) {
        broadcast?.let(viewModel::updatePurchaseInfoForItem)
    }

    companion object {
        private const val QUERY = "query"
        private const val TYPE = "searchType"
        private const val SORT = "searchSort"

        /**
         * Enums are stored by name and read back with valueOf in onCreateData, so renaming a
         * constant makes previously saved arguments fail to parse.
         */
        fun newInstance(query: String, searchType: SearchType, sort: SearchSort) = SearchResultFragment().apply {
            arguments = bundleOf(QUERY to query, TYPE to searchType.name, SORT to sort.name)
        }
    }
}
