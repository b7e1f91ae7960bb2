/*
 * Shows one news article, fetched by its navigation id through the view model on creation and on
 * retry. Once the article arrives it fills in the header, the author list, the markdown body, the
 * like and share actions and the embedded video player. LiveData observers set up in initViews
 * drive every UI update, and fragment-result listeners bring back auth and like outcomes from
 * other screens. Scrolling in the nested scroll view and moving the app bar both feed one
 * furthest-read milestone. The close icons, back press and player close all exit through
 * onLeavePage, which reports that milestone.
 */
package com.zentafen.club.presentation.article

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.zentafen.club.R
import com.zentafen.club.data.model.Article
import com.zentafen.club.data.model.CheckedVideo
import com.zentafen.club.data.model.ListAuthor
import com.zentafen.club.data.model.NewsTypeResponse
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.data.model.analytics.events.NewsOpenEvent
import com.zentafen.club.data.model.analytics.events.NewsScrollEvent
import com.zentafen.club.data.model.analytics.events.ShareClickEvent
import com.zentafen.club.data.model.analytics.params.AnalyticsVideoType
import com.zentafen.club.databinding.FragmentArticleBinding
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase.ArticleLikes
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.playerembedded.PlayerEmbeddedFragment
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt
import nskobfuscated.article.ArticleFragmentArgs
import nskobfuscated.article.AuthorsAdapter
import nskobfuscated.errors.NotFoundError
import nskobfuscated.extensions.applyScrollMode
import nskobfuscated.extensions.applySystemInsets
import nskobfuscated.extensions.canResolveIntent
import nskobfuscated.extensions.copyToClipboard
import nskobfuscated.extensions.disableCollapsing
import nskobfuscated.extensions.getColorFromAttr
import nskobfuscated.extensions.getWidthByDisplayMetrics
import nskobfuscated.extensions.orDefault
import nskobfuscated.extensions.setLeftText
import nskobfuscated.extensions.snackError
import nskobfuscated.extensions.showMessage
import nskobfuscated.extensions.toAgeRating
import nskobfuscated.formatting.DateFormatter
import nskobfuscated.markdown.MarkdownHelper
import nskobfuscated.player.PlayerMedia
import nskobfuscated.player.PlayerCallbacks
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.viewBinding
import ru.vellanix.playersdk.MediaType
import ru.vellanix.playersdk.statistics.matchtv.MediaStateCode
import timber.log.Timber

/**
 * Hosts the child PlayerEmbeddedFragment and receives its player callbacks; several callbacks are
 * empty, and onPlayerClosed exits the page the same way the close buttons do.
 */
class ArticleFragment : BaseFragment(R.layout.fragment_article),
    PlayerEmbeddedFragment.PlayerHost,
    PlayerCallbacks {

    /**
     * The binding is built from requireView, so it can only be read while the fragment's view
     * exists.
     */
    private val binding by viewBinding { fragment: BaseFragment ->
        FragmentArticleBinding.bind(fragment.requireView())
    }
    private val args by navArgs<ArticleFragmentArgs>()
    private val viewModel by viewModels<ArticleViewModel>()

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var markdownHelper: MarkdownHelper

    @Inject
    lateinit var dateFormatter: DateFormatter

    @Inject
    lateinit var authorsAdapter: AuthorsAdapter

    /**
     * Latest vertical offset of the nested scroll view. Zero means the content is at its top, and
     * only then is a scroll-mode change applied immediately.
     */
    private var scrollY = 0
    /**
     * Highest reading milestone reached, always one of 0, 25, 50, 75 or 100. trackScrollMilestone
     * only raises it; loadContent can set it straight to 100.
     */
    private var maxVisibleContentPercent: Int = 0
    private var parentEnabled = false

    /**
     * Looked up on every access rather than cached, so it is null whenever the child fragment is
     * absent; every caller uses a safe call.
     */
    private val playerFragment: PlayerEmbeddedFragment?
        get() = childFragmentManager.findFragmentById(R.id.playerFragmentArticle) as? PlayerEmbeddedFragment

    /**
     * Set to false while the slide_up_in enter animation runs, so an article arriving then does
     * not render its body yet; the animation end handler renders it instead.
     */
    private var autoLoadContent = true

    override fun onPlayerClosed() {
        onLeavePage()
    }

    fun getDeepLink(): String = getString(R.string.deep_link_to_article_graph_template, args.id)

    override val playerId: String? get() = args.playerId

    /**
     * Null until the article has loaded successfully.
     */
    override val playerTitle: String? get() = viewModel.articleLiveData.value?.getDataOrNull()?.title

    override val isPlayerFullscreen: Boolean = false

    override val isCollapsed: Boolean = false

    override fun onAccessGranted() = Unit

    override fun onTrialEnded() = Unit

    /**
     * Also serves as the state flipper's retry action. It clears the configuration-change flag
     * that onStop stores before asking for the article again.
     */
    override fun reload() {
        viewModel.setChangingConfigurations(false)
        viewModel.loadArticle(args.id)
    }

    override fun onCreateData() {
        viewModel.loadArticle(args.id)
    }

    override fun initFromArguments(savedInstanceState: Bundle?) = Unit

    override fun initViews() {
        initViewListeners()
        observeViewModel()
    }

    override fun onWatchProgress() = Unit

    override fun onSubscribeRequested() = Unit

    /**
     * The back callback is bound to viewLifecycleOwner, so it is removed together with the view.
     * While registered, back presses go to onLeavePage.
     */
    override fun initViewListeners() {
        with(binding) {
            stateViewFlipperArticle.applySystemInsets()
            buttonCloseArticleCollapsed.setOnClickListener { onCloseClick() }
            stateViewFlipperArticle.setRetryMethod { reload() }
            // Starts in non-fullscreen scroll mode; onContentScrolled and onFullscreenChanged
            // switch it later.
            collapsingToolbarLayoutArticle.applyScrollMode(false, nestedScrollView)
            nestedScrollView.setOnScrollChangeListener(
                View.OnScrollChangeListener { _, _, scrollY, _, _ -> onContentScrolled(scrollY) })
            stateViewFlipperArticle.findViewById<ImageView>(R.id.imageViewPlayerErrorClose)
                .setOnClickListener { onErrorCloseClick() }
            stateViewFlipperArticle.findViewById<ImageView>(R.id.imageViewPlayerLoadingClose)
                .setOnClickListener { onLoadingCloseClick() }
            activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
                onBackPressed()
            }

            recyclerViewAuthors.adapter = authorsAdapter.apply {
                setOnAuthorClickListener { author: ListAuthor -> onAuthorSelected(author) }
            }
        }

        // Each of these keys receives results from other screens; the handler gets the request key
        // and the result bundle.
        setFragmentResultListener("auth_result_request_code", ::onAuthResult)

        setFragmentResultListener("return_from_auth_key", ::onReturnFromAuth)

        setFragmentResultListener("like_changed_author", ::onAuthorLikeChanged)
    }

    /**
     * Acts only when the bundle holds an ArticleLikes under "like_data". A like for this article
     * goes to the view model; a like for any other article is passed on under "like_changed".
     */
    private fun onAuthorLikeChanged(requestKey: String, result: Bundle) {
        (result.getParcelable<Parcelable>("like_data") as? ArticleLikes)?.also { likesData ->
            if (likesData.articleId == args.id) {
                viewModel.postLikeResult(likesData)
            } else {
                notifyLikeChanged(likesData)
            }
        }
    }

    private fun onCloseClick() {
        onLeavePage()
    }

    private fun onErrorCloseClick() {
        onLeavePage()
    }

    private fun onLoadingCloseClick() {
        onLeavePage()
    }

    /**
     * The single exit path. The scroll event is tracked first with the milestone reached so far,
     * and a milestone of 75 or 100 also posts the review result before viewModel.close runs.
     */
    private fun onLeavePage() {
        analyticsManager.trackEvent(NewsScrollEvent(maxVisibleContentPercent, args.id))
        // Readers who got through most of the article may be asked for an app review
        if (maxVisibleContentPercent >= 75) {
            setFragmentResult("should_show_app_review", Bundle.EMPTY)
        }
        viewModel.close()
    }

    private fun onAuthorSelected(item: ListAuthor) {
        viewModel.openArticle(item.id, args.id)
    }

    /**
     * After a successful sign-in the stored like data is checked again; if sign-in fails, that
     * data is cleared.
     */
    private fun onAuthResult(requestKey: String, result: Bundle) {
        if (result.getBoolean("is_auth_success_key")) {
            viewModel.checkStoredLikeData()
        } else {
            viewModel.clearLikeData()
        }
    }

    /**
     * Returning from auth dismisses the player and clears stored like data, whatever the outcome.
     */
    private fun onReturnFromAuth(requestKey: String, result: Bundle) {
        playerFragment?.onDismissRequested()
        viewModel.clearLikeData()
    }

    private fun notifyLikeChanged(likesData: ArticleLikes) {
        setFragmentResult("like_changed", bundleOf(
            "like_data" to likesData
        ))
    }

    /**
     * When a context exists and some app can handle ACTION_SEND, a chooser intent goes to the view
     * model with the url and id. Otherwise the view model gets only the url and id.
     */
    private fun shareArticle(url: String, articleId: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url)
        }
        val context = context
        if (context != null && context.canResolveIntent(intent)) {
            val chooserIntent = Intent.createChooser(intent, getContext()?.getString(R.string.share))
            viewModel.shareArticle(url, articleId, chooserIntent)
        } else {
            viewModel.shareArticle(url, articleId)
        }
    }

    /**
     * The activity result itself is ignored; coming back only dismisses the player.
     */
    private fun onShareResult(result: ActivityResult) {
        playerFragment?.onDismissRequested()
    }

    private fun copyUrl(url: String) {
        context?.copyToClipboard(url)
        val message = getString(R.string.share_url_copied)
        showMessage(message)
    }

    /**
     * Clears the player state before starting the activity from intentLiveData; its result arrives
     * in onShareResult.
     */
    private fun launchIntent(intent: Intent?) {
        playerFragment?.clearPlayerState()
        resultLauncher.launch(intent)
    }

    override val screenName: String = AppScreen.NEWS_ITEM.screenName
    /**
     * Registered in a property initializer, so registration happens while the fragment is being
     * constructed, before it is created, as the Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onShareResult
    )

    /**
     * Each app bar callback shows the close button and titled toolbar only while expanded, then
     * turns the bar's position into a reading milestone.
     */
    private fun FragmentArticleBinding.setupToolbar(articleTitle: String) {
        setupAppBar(
            true,
            appBarLayoutArticle,
            collapsingToolbarLayoutArticle,
            toolbarArticle,
            stateViewFlipperArticle,
            null,
            requireContext().getColorFromAttr(R.attr.colorOnBackground)
        ) { isExpanded: Boolean, verticalOffset: Int ->
            buttonCloseArticleCollapsed.visibility = if (isExpanded) View.VISIBLE else View.GONE
            toolbarArticle.title = if (isExpanded) articleTitle else ""
            toolbarArticle.isVisible = isExpanded
            // topOffset is the bar height plus the reported offset. For example, container 1000,
            // bar 400 and offset -100 give topOffset 300, and (1000 - 300) / 1400 of content is
            // 50%, which is milestone 50.
            val topOffset = appBarLayoutArticle.measuredHeight + verticalOffset
            trackScrollMilestone(((containerArticle.measuredHeight - topOffset) / contentArticle.measuredHeight.toDouble() * 100).roundToInt())
        }
    }

    /**
     * bindViewModel runs before any observer is attached. Each observer maps one LiveData to its
     * handler below.
     */
    private fun observeViewModel() {
        val model = viewModel
        bindViewModel(model)
        observe(model.articleLiveData, ::handleArticleState)
        observe(model.checkedVideoLiveData, ::handleVideoState)
        observe(model.likeLiveData, ::handleLikeState)
        observe(model.refreshLiveData, ::onRefresh)
        observe(model.shareLiveData, ::handleShareCount)
        observe(model.urlLiveData, ::copyUrl)
        observe(model.intentLiveData, ::launchIntent)
    }

    /**
     * Runs in onCreate, so NewsOpenEvent is sent again whenever a new instance of this fragment is
     * created, including recreation by the system.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsManager.trackEvent(NewsOpenEvent(args.id))
    }

    /**
     * Only the entering slide_up_in animation gets a listener. Every other transition returns null
     * and keeps the default behaviour.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        var animation: Animation? = null
        when {
            nextAnim == R.anim.slide_up_in && enter -> animation = AnimationUtils.loadAnimation(requireContext(), nextAnim).apply {
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        autoLoadContent = false
                    }

                    // If the article has already loaded and the view still exists, the body is
                    // rendered here. The listener then removes itself, so this runs once per
                    // animation.
                    override fun onAnimationEnd(animation: Animation) {
                        autoLoadContent = true
                        if (viewModel.articleLiveData.value?.isData == true && view != null) {
                            loadContent(viewModel.articleLiveData.value?.getDataOrNull()?.content.orEmpty())
                        }
                        setAnimationListener(null)
                    }

                    override fun onAnimationRepeat(animation: Animation) = Unit
                })
            }
        }
        return animation
    }

    /**
     * The offset listener is removed and dropped while the binding is still valid, which is why
     * this happens before super.onDestroyView.
     */
    override fun onDestroyView() {
        binding.appBarLayoutArticle.removeOnOffsetChangedListener(offsetListener)
        offsetListener = null
        super.onDestroyView()
    }

    /**
     * Passes the view model whether the activity is stopping for a configuration change; reload
     * resets this to false.
     */
    override fun onStop() {
        viewModel.setChangingConfigurations(requireActivity().isChangingConfigurations)
        super.onStop()
    }

    /**
     * At the top of the content, a scroll mode that onFullscreenChanged deferred is applied.
     * Elsewhere the milestone is computed from the bottom of the visible area: scrollY 600 plus
     * container 1000 over content 2000 is 80%, which gives milestone 75.
     */
    private fun onContentScrolled(scrollY: Int) {
        with(binding) {
            // The parameter shadows the field, so the qualified this is needed to store it.
            this@ArticleFragment.scrollY = scrollY
            if (scrollY == 0) {
                val isFullscreen = viewModel.updateScrollModeMarker
                if (isFullscreen != null) {
                    collapsingToolbarLayoutArticle.applyScrollMode(isFullscreen, nestedScrollView)
                }
            } else {
                val total = scrollY + containerArticle.measuredHeight
                val contentHeight = contentArticle.measuredHeight
                trackScrollMilestone(((total.toDouble() / contentHeight) * 100).roundToInt())
            }
        }
    }

    // Remembers the furthest read quarter of the article
    private fun trackScrollMilestone(visibleContentPercent: Int) {
        // Values at or below the current milestone are ignored, so the milestone never drops.
        if (visibleContentPercent <= maxVisibleContentPercent) {
            return
        }
        // Rounds down to the nearest quarter, and anything under 25 becomes 0. For example, 63
        // becomes 50; with milestone 50, a later 70 passes the guard but maps back to 50.
        maxVisibleContentPercent = when (visibleContentPercent) {
            in 25..49 -> 25
            in 50..74 -> 50
            in 75..99 -> 75
            in 100..Int.MAX_VALUE -> 100
            else -> 0
        }
    }

    private fun bindAuthors(article: Article) {
        // The list is hidden when authors is null or empty, and the adapter still receives that
        // same value.
        binding.recyclerViewAuthors.isVisible = !article.authors.isNullOrEmpty()
        authorsAdapter.submitList(article.authors)
    }

    /**
     * Puts the article image into the player as a placeholder and sets the title, then fills the
     * category and date line.
     */
    private fun bindHeader(article: Article) = with(binding) {
        playerFragment?.loadPlaceholderImage(article.image)
        headerArticle.titleArticle.text = article.title
        bindTitleAndDate(article)
    }

    private fun FragmentArticleBinding.bindTitleAndDate(article: Article) {
        // The available width is the display width minus twice R.dimen.margin_16.
        val maxWidth = requireActivity().getWidthByDisplayMetrics() - resources.getDimensionPixelSize(R.dimen.margin_16) * 2
        val date = article.publishDate
        val dateText = if (date != null) dateFormatter.formatDate(date, true) else null
        // listOfNotNull drops a missing category or date, so the separator appears only when both
        // are present; the result is uppercased in the default locale.
        val titleWithDate = listOfNotNull(
            article.category,
            dateText
        )
            .joinToString(requireContext().getString(R.string.separator_breakable_start))
            .uppercase(Locale.getDefault())
        val titleWidth = headerArticle.textViewArticleTitle.paint.measureText(titleWithDate)
        // Measured with the title view's own paint. If the text is too wide, the category stays in
        // the title view and the date moves to the date view, prefixed by the separator and hidden
        // when there is no date.
        if (titleWidth > maxWidth) {
            headerArticle.textViewArticleTitle.text = article.category
            headerArticle.textViewArticleDate.apply {
                isVisible = dateText != null
                text = dateText?.let { requireContext().getString(R.string.separator_breakable_start) + it }
            }
        } else {
            headerArticle.textViewArticleTitle.text = titleWithDate
        }
    }

    /**
     * Returns the result of View.post. Empty content hides the body view and leaves only the end
     * divider; either way the state flipper switches to its success state.
     */
    private fun loadContent(content: String): Boolean = with(binding) {
        if (content.isNotEmpty()) {
            markdownHelper
                .buildMarkwon(
                    requireContext(),
                    requireActivity().getWidthByDisplayMetrics()
                )
                .setMarkdown(textViewArticleContent, content)
            contentArticle.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        } else {
            textViewArticleContent.isVisible = false
            contentArticle.showDividers = LinearLayout.SHOW_DIVIDER_END
        }
        stateViewFlipperArticle.setStateFromResult(Resource.success(null))
        // Posted so the heights are measured after layout. Header 300 plus bar 400 plus body 500
        // plus padding 50 is 1250, which is under a 1400 container, so collapsing is turned off
        // and the milestone jumps to 100.
        textViewArticleContent.post {
            val contentHeight = if (content.isNotEmpty()) textViewArticleContent.measuredHeight else 0
            val actualHeight = headerArticle.root.measuredHeight + appBarLayoutArticle.measuredHeight +
                    contentHeight + resources.getDimensionPixelOffset(R.dimen.media_buttons_bottom_padding)
            val expectedHeight = containerArticle.measuredHeight
            // A short article fits on screen, so it counts as fully read
            if (actualHeight < expectedHeight) {
                appBarLayoutArticle.disableCollapsing(nestedScrollView) { false }
                maxVisibleContentPercent = 100
            }
        }
    }

    private fun bindActions(article: Article) = with(binding) {
        // The like button is checked only when userLiked equals 1.
        actionsArticle.likeButton.setButtonText(article.likes.toString())
        actionsArticle.likeButton.setButtonChecked(article.userLiked == 1)
        actionsArticle.buttonShare.setLeftText(article.shares.toString())
        // A click toggles the share button, logs a ShareClickEvent and shares the article link, or
        // its orDefault value when the link is null.
        actionsArticle.buttonShare.setOnClickListener {
            actionsArticle.buttonShare.toggle()
            analyticsManager.trackEvent(ShareClickEvent(screenName))
            shareArticle(article.link.orDefault(), args.id)
        }
        actionsArticle.likeButton.setOnClickListener {
            // Sends the isButtonChecked value as it reads when the click listener runs.
            viewModel.setArticleLike(article.id, actionsArticle.likeButton.isButtonChecked)
        }
    }

    /**
     * Video is loaded only for articles that are not TEXT and have a video id that parses as an
     * Int. A non-numeric id changes nothing on the player, and TEXT articles or a missing id get
     * the placeholder.
     */
    private fun loadVideo(article: Article) {
        val videoId = article.video
        if (article.type != NewsTypeResponse.TEXT && videoId != null) {
            videoId.toIntOrNull()?.let { id ->
                // An already running player is reused when the article is opened with a player id
                if (args.playerId != null) {
                    // If the player already holds args.playerId, it is kept as is; otherwise the
                    // checked video is requested.
                    playerFragment?.takeIf { it.hasPlayerId(args.playerId) } ?: viewModel.loadCheckedVideo(id)
                } else {
                    viewModel.loadCheckedVideo(id)
                }
                // Retrying a player error requests the same numeric id again.
                playerFragment?.setErrorRetryListener { viewModel.loadCheckedVideo(id) }
            }
        } else {
            playerFragment?.showPlaceholder()
        }
    }

    /**
     * Does nothing when there is no child player. An empty url shows the placeholder; otherwise
     * playback starts as HLS, with analytics type HIGHLIGHT for highlight articles and REVIEW for
     * every other type.
     */
    private fun playVideo(video: CheckedVideo, article: Article) {
        val playerFragment = playerFragment ?: return
        if (video.url.isEmpty()) {
            playerFragment.showPlaceholder()
        } else {
            playerFragment.startRestrictedPlayback(
                PlayerMedia(
                    path = video.url,
                    type = MediaType.HLS,
                    contentId = article.link,
                    pgRating = video.pgRating?.toAgeRating(),
                ),
                MediaStateCode.UNKNOWN,
                if (article.type == NewsTypeResponse.HIGHLIGHT) {
                    AnalyticsVideoType.HIGHLIGHT
                } else {
                    AnalyticsVideoType.REVIEW
                },
                video.mediaId,
                false,
                video.videoPlatform,
                emptyList(),
                emptyList(),
                playWhenReady = true,
            )
        }
    }

    /**
     * Loading and error states go straight to the state flipper. On success, the header, authors,
     * body (unless deferred), toolbar, video and actions are bound in that order, and this repeats
     * for every new success value.
     */
    private fun handleArticleState(resource: Resource<Article>) {
        if (!resource.isData) {
            binding.stateViewFlipperArticle.setStateFromResult(resource)
        }
        when (resource) {
            is Resource.Success -> {
                val article = resource.data
                bindHeader(article)
                bindAuthors(article)
                if (autoLoadContent) {
                    loadContent(article.content)
                }
                binding.setupToolbar(article.title)
                loadVideo(article)
                bindActions(article)
            }
            is Resource.Loading -> Unit
            is Resource.Error -> Unit
        }
    }

    /**
     * The player receives every state first. On success the video plays only if the article is
     * already loaded. A NotFoundError then replaces the player's error display with the
     * placeholder.
     */
    private fun handleVideoState(resource: Resource<CheckedVideo>) {
        playerFragment?.handleResult(resource)

        when (resource) {
            is Resource.Success -> {
                val article = viewModel.articleLiveData.value?.getDataOrNull()
                if (article != null) {
                    playVideo(resource.data, article)
                }
            }
            is Resource.Loading -> Unit
            is Resource.Error -> Unit
        }
        if (resource is Resource.Error && resource.error is NotFoundError) {
            playerFragment?.showPlaceholder()
        }
    }

    private fun onFullscreenChanged(isFullscreen: Boolean) {
        with(binding) {
            if (scrollY == 0) {
                collapsingToolbarLayoutArticle.applyScrollMode(isFullscreen, nestedScrollView)
            } else {
                viewModel.updateScrollModeMarker = isFullscreen
            }
        }
    }

    fun onEnterFullscreen() = Unit

    private fun handleLikeState(resource: Resource<ArticleLikes>) {
        // The button update is posted to the button's queue, so it runs after the current event
        // handling finishes.
        binding.actionsArticle.likeButton.post { updateLikeView(resource) }
        when (resource) {
            is Resource.Success -> {
                // A success that carries an errorMessage is logged and shown as a snackbar;
                // without one, the change is broadcast under "like_changed".
                val errorMessage = resource.data.errorMessage
                if (errorMessage == null) {
                    notifyLikeChanged(resource.data)
                } else {
                    Timber.e(errorMessage)
                    snackError(errorMessage.orDefault())
                }
            }
            is Resource.Loading -> Unit
            is Resource.Error -> Unit
        }
    }

    private fun updateLikeView(resource: Resource<ArticleLikes>) {
        binding.actionsArticle.likeButton.bindResult(resource)
    }

    /**
     * A refresh only clears the player state.
     */
    private fun onRefresh(unit: Unit) {
        playerFragment?.clearPlayerState()
    }

    private fun handleShareCount(resource: Resource<Unit>) {
        when (resource) {
            is Resource.Success -> {
                try {
                    // Adds one to the count currently shown on the share button. If that text is
                    // not an integer, the exception is logged and the count stays unchanged.
                    binding.actionsArticle.buttonShare.setLeftText((binding.actionsArticle.buttonShare.text.toString().toInt() + 1).toString())
                } catch (tr: Exception) {
                    Timber.e(tr)
                }
            }
            is Resource.Loading -> Unit
            is Resource.Error -> Unit
        }
    }

    private fun onBackPressed() {
        onLeavePage()
    }

    override val isParentEnabled: Boolean get() = parentEnabled

    /**
     * True only when the child player exists and holds the given id; a missing player gives false.
     */
    override fun isActivePlayer(playerId: String?): Boolean {
        return playerFragment?.hasPlayerId(playerId) == true
    }

    companion object
}
