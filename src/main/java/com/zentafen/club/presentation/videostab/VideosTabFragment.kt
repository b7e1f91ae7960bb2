/*
 * Shows a paged grid of videos with likes, filtered by a player id and a team id taken from the
 * arguments set in newInstance. The first load waits until the base class reports that stored
 * likes were checked. Paging data and load state reach the adapter and the state flipper through
 * LiveData observers. Item clicks and the auth prompt go to the parent fragment when it implements
 * TabParentListener. Like changes made on another screen arrive as fragment results and are
 * applied through handleLikes.
 */
package com.zentafen.club.presentation.videostab

import android.content.Context
import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.zentafen.club.R
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase
import com.zentafen.club.domain.usecase.videotab.GetVideoListUseCase
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.baselike.BaseLikeListFragment
import javax.inject.Inject
import nskobfuscated.extensions.initGrid
import nskobfuscated.loadstate.LoadStateFooterAdapter
import nskobfuscated.tabs.TabParentListener
import nskobfuscated.videolist.VideosViewModel
import nskobfuscated.videos.VideosAdapter
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.viewmodel.vm

class VideosTabFragment : BaseLikeListFragment(R.layout.fragment_videos_tab) {

    private val binding by viewBinding(VideosTabBindingFactory())

    override val viewModel: VideosViewModel by vm()

    @Inject
    lateinit var videoAdapter: VideosAdapter

    /**
     * With no analytic name, analytics is off and screenName is an empty string.
     */
    private val analyticName: String? by lazy {
        arguments?.getString("analytic.name.key")
    }

    override val isAnalyticsEnabled: Boolean
        get() = analyticName != null

    override val screenName: String
        get() = analyticName.orEmpty()

    private var parentListener: TabParentListener? = null

    // A team id of 0 means that no team filter is set
    private val listFilter: GetVideoListUseCase.Params by lazy {
        // The filter is computed once. For example, newInstance(sportsmanId = "7") gives players
        // ["7"] and teams null. The null team id reads back as 0, and teamId = 5 gives teams [5].
        // If arguments is null, both lists are null.
        arguments?.getString("sportsman.id.key")
            .let {
                GetVideoListUseCase.Params(
                    teams = arguments?.getInt("team.id.key")?.takeIf { teamId -> teamId != 0 }
                        ?.let { teamId -> listOf(teamId) },
                    players = it?.let { id -> listOf(id) }
                )
            }
    }

    override fun onLikeSetCompleted() {
        parentListener?.showAuthDialog(AuthDialogTarget.Like)
    }

    override fun updateLikeProgress(articleId: String, isInProgress: Boolean) {
        videoAdapter.setLikeInProgress(articleId, isInProgress)
    }

    override fun renderLikes(articleLikes: SetArticleLikeUseCase.ArticleLikes) {
        videoAdapter.updateArticleLikes(articleLikes)
    }

    override fun onStoredLikeChecked() {
        // Loads only while the videos LiveData holds no value, so a later check does not restart
        // paging from the first page.
        if (viewModel.videos.value == null) viewModel.loadVideos(listFilter)
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            recyclerView.run {
                // The RecyclerView holds the combined adapter, and the footer's retry button calls
                // retry on the video adapter.
                adapter = videoAdapter.withLoadStateFooter(LoadStateFooterAdapter { videoAdapter.retry() })
                itemAnimator = null
                initGrid(R.dimen.my_feed_recycler_spacing)
                // Paging load states go to the view model, which in turn feeds videosState, shown
                // by the state flipper.
                videoAdapter.addLoadStateListener { loadStates -> viewModel.onLoadStateChanged(loadStates) }
                videoAdapter.setOnItemClickListener { item -> parentListener?.openNewsItem(item.id) }
                videoAdapter.setOnLikeClickListener { item, liked -> viewModel.onLikeClick(item.id, liked) }
            }

            // Retry reuses the same lazily built filter as the first load.
            stateViewFlipper.setRetryMethod { viewModel.loadVideos(listFilter) }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the parent does not implement the interface, parentListener stays null, and item
        // clicks and the auth prompt do nothing.
        if (parentFragment is TabParentListener) parentListener =
            parentFragment as TabParentListener?
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing it drops the reference to the parent once this fragment is detached.
        parentListener = null
    }

    override fun onDestroyView() {
        // The injected adapter lives as long as the fragment, so it is detached here to stop it
        // keeping the destroyed RecyclerView.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun initViews() {
        super.initViews()
        bindViewModel(viewModel)

        observeLiveData(viewModel.videosState) { resource ->
            binding.stateViewFlipper.setStateFromResult(
                resource
            )
        }
        // Each new PagingData replaces the adapter's current list.
        observeLiveData(viewModel.videos) { pagingData ->
            videoAdapter.submitData(
                lifecycle,
                pagingData
            )
        }
    }

    /**
     * The listener is registered on the given fragment's result API, not this one's. A bundle
     * without a parcelable under "like_data" is ignored.
     */
    fun listenForLikeChanges(fragment: Fragment) {
        fragment.setFragmentResultListener("like_changed") { _, bundle ->
            BundleCompat.getParcelable(bundle, "like_data", SetArticleLikeUseCase.ArticleLikes::class.java)
                ?.let {
                    this.handleLikes(
                        it
                    )
                }
        }
    }

    companion object {
        fun newInstance(
            sportsmanId: String? = null,
            teamId: Int? = null,
            analyticName: String? = null
        ): VideosTabFragment {
            val fragment = VideosTabFragment()
            // All three keys are stored even when null. A null teamId later reads back through
            // getInt as 0, which listFilter treats as no team filter.
            fragment.arguments = bundleOf(
                "sportsman.id.key" to sportsmanId,
                "team.id.key" to teamId,
                "analytic.name.key" to analyticName
            )
            return fragment
        }
    }
}
