/*
 * Shows an author's header followed by a paged list of that author's articles, and handles liking
 * articles and returning from a login flow. onCreateData asks the view model for the author. When
 * the author state carries data, the header adapter receives it and the article load starts.
 * Paging data then flows into articlesAdapter, whose load states go both to the view model and to
 * the footer. Like outcomes arrive either from the view model's like state or as fragment results
 * from other screens, and both paths end in showLikeResult, which publishes successful outcomes
 * back under its own key.
 */
package com.zentafen.club.presentation.author

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.paging.PagingData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import com.zentafen.club.data.model.Author
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase.ArticleLikes
import com.zentafen.club.presentation.base.BaseFragment
import javax.inject.Inject
import nskobfuscated.author.AuthorFragmentArgs
import nskobfuscated.articles.NewsPagingAdapter
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.databinding.FragmentAuthorBinding
import nskobfuscated.extensions.addSpacing
import nskobfuscated.extensions.applyPadding
import nskobfuscated.extensions.release
import nskobfuscated.extensions.showSnackbar
import nskobfuscated.loadstate.LoadStateFooterAdapter
import nskobfuscated.header.AuthorHeaderAdapter
import nskobfuscated.logging.Logger
import nskobfuscated.state.Resource

class AuthorFragment : BaseFragment(R.layout.fragment_author) {
    /**
     * BindingFactory calls requireView, so the binding can only be used while the fragment's view
     * exists.
     */
    private val binding by viewBinding(BindingFactory())
    private val viewModel by viewModels<AuthorViewModel>()

    @Inject
    lateinit var articlesAdapter: NewsPagingAdapter

    @Inject
    lateinit var headerAdapter: AuthorHeaderAdapter

    override val screenName: String = AppScreen.AUTHOR_NEWS_LIST.screenName


    private val args by navArgs<AuthorFragmentArgs>()

    override fun onCreateData() {
        viewModel.onScreenCreated()
        viewModel.loadAuthor(args.authorId)
    }

    override fun initViews() {
        bindViewModel(viewModel)

        // Articles are never requested here directly; handleAuthorResult starts their load once
        // the author state carries data.
        observeLiveData(viewModel.authorState()) { handleAuthorResult(viewModel, it) }

        observeLiveData(viewModel.articles()) {
            submitPagingData(it)
        }

        observeLiveData(viewModel.articlesState()) {
            bindResultState(it, viewModel)
        }

        observeLiveData(viewModel.likeState()) { handleLikeResult(it) }
    }

    private fun submitPagingData(result: PagingData<NewsListItem>) {
        articlesAdapter.submitData(lifecycle, result)
    }

    /**
     * During Loading, this replaces the state view's retry action (set in initFromArguments to
     * reload the author) with one that reloads articles. Every result, whichever branch it takes,
     * is then pushed to the state view.
     */
    private fun bindResultState(result: Resource<*>, viewModel: AuthorViewModel) {
        when (result) {
            is Resource.Loading -> binding.stateView.apply {
                setRetryMethod { retryLoad(viewModel) }
            }

            is Resource.PaymentResultTypes,
            is Resource.Empty,
                -> {
            }
        }

        binding.stateView.setStateFromResult(result)
    }

    private fun retryLoad(viewModel: AuthorViewModel) {
        viewModel.loadArticles(args.authorId)
    }

    private fun handleLikeResult(result: Resource<*>) {
        // Any non-loading result whose data is an ArticleLikes updates that article's progress in
        // the list first. The branch below then reports the outcome.
        if (!result.isLoading) {
            (result.data as ArticleLikes?)?.let {
                articlesAdapter.updateLike(it.articleId, it.progress)
            }
        }

        when (result) {
            is Resource.Loading -> {
            }

            is Resource.PaymentResultTypes -> {
                // The PaymentResultTypes branch treats data as a non-null ArticleLikes and applies
                // the full like counts.
                showLikeResult(result.data as ArticleLikes)
            }

            is Resource.Empty -> {
                showSnackbar(result.error.message)
            }
        }
    }

    private fun handleAuthorResult(viewModel: AuthorViewModel, result: Resource<*>) {
        // Loading emissions of the author state leave the state view as it was.
        if (!result.isLoading) {
            binding.stateView.setStateFromResult(result)
        }
        when (result) {
            is Resource.Loading,
            is Resource.Empty,
                -> {
            }

            is Resource.PaymentResultTypes -> {
                val author = result.data as Author
                headerAdapter.submitList(listOf(author))
                // Each data emission of the author state starts a fresh article load for the same
                // authorId.
                viewModel.loadArticles(args.authorId)
            }
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        binding.root.applyPadding()

        // Like changes made on other screens are applied here through the same path as local ones,
        // so they are also re-published under "like_changed_author".
        setFragmentResultListener("like_changed") { _, bundle ->
            val result = bundle.getParcelable<Parcelable>("like_data")
            if (result is ArticleLikes) {
                showLikeResult(result)
            }
        }

        setFragmentResultListener("auth_result_request_code") { _, bundle ->
            if (bundle.getBoolean("is_auth_success_key")) {
                // The navigation argument for the author name is optional, so the view model's
                // current name is used when it is null.
                viewModel.onAuthSucceeded(args.authorId, args.authorName ?: viewModel.currentAuthorName())
            } else {
                viewModel.onAuthCancelled()
            }
        }

        setFragmentResultListener("return_from_auth_key") { _, _ ->
            viewModel.onAuthCancelled()
        }

        binding.toolbar.setNavigationOnClickListener {
            viewModel.onBackClicked()
        }

        setupRecyclerView()

        binding.stateView.setRetryMethod {
            viewModel.loadAuthor(args.authorId)
        }
    }

    private fun setupRecyclerView() {
        val recycler = binding.recyclerView
        recycler.addSpacing(R.dimen.my_feed_recycler_spacing)

        // Retry in the footer goes to the paging adapter, which retries its own failed load.
        val footerAdapter = LoadStateFooterAdapter { articlesAdapter.retry() }

        articlesAdapter.addLoadStateListener { loadState ->
            viewModel.onLoadStateChanged(loadState)
            footerAdapter.loadState = loadState.append
        }
        articlesAdapter.onItemClickListener = { viewModel.onArticleClicked(it.id) }
        articlesAdapter.onLikeClickListener = { article, isLiked ->
            viewModel.onLikeClicked(article.id, isLiked = isLiked)
        }

        // The header sits at position 0, ahead of the articles and footer, and the scroll listener
        // below relies on that position.
        recycler.adapter = ConcatAdapter(headerAdapter, articlesAdapter, footerAdapter)

        // Dynamic Toolbar Title
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                // If there is no LinearLayoutManager, the position falls back to 0, which keeps
                // the generic title.
                val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0

                // For example, a first visible position of 3 means the header has scrolled away,
                // so the title shows the author's name from the current author state. At position
                // 0 the header is still visible and the generic title is used.
                binding.toolbar.title = if (firstVisibleItemPosition > 0) {
                    getString(
                        R.string.author_toolbar_with_name,
                        viewModel.authorState().value?.getDataOrNull()?.name
                    )
                } else {
                    getString(R.string.author_toolbar_title)
                }
            }
        })
    }

    /**
     * Counts are always applied to the list. A non-null errorMessage is logged and shown, and no
     * fragment result is sent. Without an error, the likes are published so a listening screen can
     * sync them.
     */
    private fun showLikeResult(articleLikes: ArticleLikes) {
        articlesAdapter.updateArticleLikes(articleLikes)

        val errorMessage = articleLikes.errorMessage
        if (errorMessage != null) {
            Logger.e(errorMessage)
            showSnackbar(errorMessage)
        } else {
            setFragmentResult(
                "like_changed_author",
                bundleOf("like_data" to articleLikes)
            )
        }
    }

    override fun onDestroyView() {
        // The recycler view is released before the superclass tears the view down, while the
        // binding can still reach it.
        binding.recyclerView.release()
        super.onDestroyView()
    }

    class BindingFactory : (BaseFragment) -> FragmentAuthorBinding {
        override fun invoke(fragment: BaseFragment): FragmentAuthorBinding =
            FragmentAuthorBinding.bind(fragment.requireView())
    }

    companion object
}
