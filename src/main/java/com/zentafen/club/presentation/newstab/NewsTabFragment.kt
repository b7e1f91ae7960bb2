/*
 * Shows a paged news feed narrowed to a tournament, sportsman or team, with a like button on each
 * article. newInstance puts the ids and an analytics name into arguments, and feedFilter is built
 * from them. pageWithFilter starts paging with that filter, either when the stored like check
 * finds no feed yet or on retry from the state view. Paged data from feedLiveData goes to the
 * adapter, while newsLiveData results only drive the state view. Like clicks go to the view model,
 * and like changes come back through the base class overrides and a "like_changed" result on the
 * parent fragment. Item clicks and auth requests go to the parent when it implements
 * NewsTabListener.
 */
package com.zentafen.club.presentation.newstab

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResultListener
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import com.zentafen.club.R
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.databinding.FragmentNewsTabBinding
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.baselike.BaseLikeListFragment
import javax.inject.Inject
import nskobfuscated.articles.NewsPagingAdapter
import nskobfuscated.extensions.addStubVerticalSpacing
import nskobfuscated.extensions.disableItemAnimation
import nskobfuscated.feed.FeedSource.FeedFilter
import nskobfuscated.loadstate.LoadStateFooterAdapter
import nskobfuscated.newstab.NewsTabListener
import nskobfuscated.newstab.NewsViewModel
import nskobfuscated.state.Resource
import nskobfuscated.viewmodel.FragmentFactoryProducer
import nskobfuscated.viewmodel.FragmentStoreOwnerProducer
import nskobfuscated.viewbinding.binding

class NewsTabFragment : BaseLikeListFragment(R.layout.fragment_news_tab) {
    private val binding: FragmentNewsTabBinding by binding(NewsTabBindingFactory())

    override val viewModel: NewsViewModel by createViewModelLazy(
        NewsViewModel::class,
        FragmentStoreOwnerProducer(this),
        factoryProducer = FragmentFactoryProducer(this)
    )

    private val analyticName: String? by lazy { arguments?.getString("analytic.name.key") }

    private val feedFilter: FeedFilter by lazy {
        // Bundle.getInt returns 0 for a missing or null entry, and getString returns null; e.g.
        // newInstance(name, teamId = 7) gives teamIds [7], with the tournament and sportsman lists
        // null.
        val tournamentId = arguments?.getInt("tournament.id.key")
        val sportsmanId = arguments?.getString("sportsman.id.key")
        val teamId = arguments?.getInt("team.id.key")
        // An id of 0 means the id was not passed
        FeedFilter(
            tournamentIds = tournamentId?.takeIf { it != 0 }?.let { listOf(it) },
            sportsmanIds = sportsmanId?.let { listOf(it) },
            teamIds = teamId?.takeIf { it != 0 }?.let { listOf(it) }
        )
    }

    @Inject
    lateinit var articlesAdapter: NewsPagingAdapter

    private var listener: NewsTabListener? = null

    /**
     * Kept in a field so that onDestroyView removes the same function instance that
     * initFromArguments added; each load state change is passed to the view model's
     * neAnswerHandle.
     */
    private val loadStateListener: (CombinedLoadStates) -> Unit = {
        handleLikeAction(this@NewsTabFragment, it)
    }

    companion object {
        fun newInstance(
            analyticName: String?,
            sportsmanId: String? = null,
            teamId: Int? = null,
            tournamentId: Int? = null
        ): NewsTabFragment {
            return NewsTabFragment().apply {
                arguments = bundleOf(
                    "sportsman.id.key" to sportsmanId,
                    "team.id.key" to teamId,
                    "tournament.id.key" to tournamentId,
                    "analytic.name.key" to analyticName
                )
            }
        }
    }

    override fun updateLikeProgress(articleId: String, isInProgress: Boolean) {
        articlesAdapter.updateLike(articleId, isInProgress)
    }

    override fun renderLikes(articleLikes: SetArticleLikeUseCase.ArticleLikes) {
        articlesAdapter.updateArticleLikes(articleLikes)
    }

    override fun onLikeSetCompleted() {
        listener?.onNeedShowAuthDialog(AuthDialogTarget.Like)
    }

    /**
     * Analytics run only when newInstance was given a name; otherwise screenName falls back to
     * empty.
     */
    override val isAnalyticsEnabled: Boolean
        get() = analyticName != null

    override val screenName: String
        get() = analyticName.orEmpty()

    override fun initViews() {
        val view = viewModel
        super.initViews()
        bindViewModel(view)
        observeLiveData(view.newsLiveData) {
            handleResultState(this, it)
        }
        observeLiveData(view.feedLiveData) {
            handlePagingData(this, it)
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            with(stateView) {
                // The state view's retry pages again from the filter, unlike the footer's retry
                // below, which only retries failed loads in the adapter.
                setRetryMethod { reloadWithFilter(this@NewsTabFragment) }
            }
            with(contentList) {
                adapter =
                    articlesAdapter.withLoadStateFooter(LoadStateFooterAdapter {
                        refreshAdapter(this@NewsTabFragment)
                    })
                disableItemAnimation()
                addStubVerticalSpacing(R.dimen.my_feed_recycler_spacing)
                itemAnimator = null
            }
            val adapter = articlesAdapter
            // Added on every new view and removed in onDestroyView; without the removal, the
            // adapter, which outlives the view, would collect duplicate listeners.
            adapter.addLoadStateListener(loadStateListener)
            adapter.onItemClickListener = {
                handleItemClick(this@NewsTabFragment, it)
            }
            adapter.onLikeClickListener = { item, pressed ->
                handleLikeClick(this@NewsTabFragment, item, pressed)
            }
        }
    }

    private fun handleLikeAction(fragment: NewsTabFragment, loadStates: CombinedLoadStates) {
        fragment.viewModel.neAnswerHandle(loadStates)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the parent fragment is used as the listener; if it does not implement
        // NewsTabListener, item clicks and auth dialog requests are dropped.
        parentFragment.let {
            if (it is NewsTabListener) {
                this.listener = it
            }
        }
    }

    /**
     * The adapter lives as long as the fragment, not the view, so its listener is removed and it
     * is detached before the view goes.
     */
    override fun onDestroyView() {
        articlesAdapter.removeLoadStateListener(loadStateListener)
        binding.contentList.adapter = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun handleResultState(fragment: NewsTabFragment, it: Resource<*>) {
        with(fragment.binding) {
            with(stateView) {
                setStateFromResult(it)
            }
        }
    }

    /**
     * Submission runs on the fragment's lifecycle, not the view's, and each new PagingData
     * replaces the previous one in the adapter.
     */
    private fun handlePagingData(fragment: NewsTabFragment, pagingData: PagingData<NewsListItem>) {
        fragment.articlesAdapter.submitData(
            fragment.lifecycle,
            pagingData
        )
    }

    private fun reloadWithFilter(fragment: NewsTabFragment) {
        fragment.viewModel.pageWithFilter(fragment.feedFilter)
    }

    private fun refreshAdapter(fragment: NewsTabFragment) {
        fragment.articlesAdapter.retry()
    }

    private fun handleItemClick(fragment: NewsTabFragment, item: NewsListItem) {
        fragment.listener?.onNewsItemClick(item.id)
    }

    private fun handleLikeClick(
        fragment: NewsTabFragment,
        item: NewsListItem,
        pressed: Boolean
    ) {
        fragment.viewModel.setLikeClicked(item.id, pressed)
    }

    override fun onAfterViewCreated() {
        // Registered through the parent fragment, so it uses the parent's fragment manager and
        // lifecycle.
        parentFragment?.setFragmentResultListener("like_changed") { key, bundle ->
            handleLikeResult(this, key, bundle)
        }
    }

    private fun handleLikeResult(fragment: NewsTabFragment, key: String, bundle: Bundle) {
        // Any bundle without ArticleLikes under "like_data" is ignored.
        val likeResult =
            bundle.getParcelable<Parcelable>("like_data") as? SetArticleLikeUseCase.ArticleLikes
        if (likeResult != null) {
            fragment.handleLikes(likeResult)
        }
    }

    override fun onStoredLikeChecked() {
        val view = viewModel
        // Pages only while no feed is held, so a recreated view reuses the view model's paging
        // data instead of restarting it.
        if (view.feedLiveData.value == null) {
            view.pageWithFilter(feedFilter)
        }
    }
}
