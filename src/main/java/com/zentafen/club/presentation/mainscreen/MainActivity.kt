/*
 * Hosts the nav-host fragment and bottom navigation, and sends every incoming link or intent
 * either to the view model or to GidSdk. onCreate takes the launch URI off the intent and passes
 * it to handleUri, which either opens it outside the app, treats it as an OAuth2 redirect carrying
 * code and state, or hands it to the view model with a resolved source. Later links arrive through
 * onNewIntent or the analytics URI callback and also call navigateFromFeed. GidSdk auth runs at
 * once when the SDK is initialized; otherwise it runs after gidInfo emits a success with code and
 * state.
 */
package com.zentafen.club.presentation.mainscreen

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.gson.Gson
import com.zentafen.club.R
import com.zentafen.club.data.model.GidInfo
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.ActivityMainBinding
import com.zentafen.club.extensions.observeNavigationCommands
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.managers.push.AltcraftHubLinks
import com.zentafen.club.presentation.channels.ChannelsFragment
import com.zentafen.club.presentation.feed.FeedFragment
import com.zentafen.club.presentation.sport.SportFragment
import com.zentafen.club.presentation.vitrinatelecast.hideSystemBars
import com.zentafen.club.presentation.welcome.WelcomeFragment
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import nskobfuscated.base.AppActivity
import nskobfuscated.contract.IntentContract
import nskobfuscated.navigation.BundleManager
import nskobfuscated.openauth.authWithCode
import nskobfuscated.navigation.IBottomNavigationActivity
import nskobfuscated.player.MatchesWindow
import nskobfuscated.session.SessionTracker
import nskobfuscated.state.Resource
import nskobfuscated.ui.doOnApplyWindowInsetsRunnable
import nskobfuscated.ui.enterFullscreen
import nskobfuscated.ui.loadingController
import nskobfuscated.viewbinding.findRootView
import nskobfuscated.viewbinding.viewBinding
import androidx.core.view.updatePadding
import ru.ralveto.sdk.GidSdk
import ru.ralveto.sdk.exceptions.GidException

class MainActivity : AppActivity(), IBottomNavigationActivity, IntentContract {

    private val binding by viewBinding { activity: AppActivity ->
        ActivityMainBinding.bind(findRootView(activity))
    }

    @Inject
    lateinit var bundleManager: BundleManager
    @Inject
    lateinit var gson: Gson
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Created on first access, so viewModelFactory only has to be ready by the first call that
     * reads viewModel.
     */
    private val viewModel: MainActivityViewModel by lazy {
        viewModelFactory.create(MainActivityViewModel::class.java)
    }
    /**
     * Started and stopped only when the view model reports that debug tools are needed.
     */
    private val sessionTracker = SessionTracker()

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity is started. The result callback is empty, so the user's answer is not acted on
     * here.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    private val loadingController by lazy { loadingController() }

    /**
     * Emits after the view model's onBottomMenuItemReselected, which setupNavigation wires to the
     * reselect listener.
     */
    override fun getBottomMenuReselectEvent(): Flow<Unit>? = viewModel.bottomMenuReselect

    override fun onRefreshRequested() {
        // Runs the permission check again; its result reaches observeNotificationPermission.
        viewModel.notificationPermissionCheck()
    }

    override fun showBottomMenu(isVisible: Boolean) =
        with (binding) { bottomNavigationView.isVisible = isVisible }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme applies before any view is inflated.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        val data = intent.data
        // The URI is read once and removed from the intent, so only the local copy is handled
        // below. Extras such as source and hub links stay on the intent for resolveSource.
        intent.data = null
        setContentView(R.layout.activity_main)
        // Analytics URIs are handled only while the feed, channels or sport screen is current; on
        // any other screen they are ignored.
        analyticsManager.registerUriCallback { uri ->
            when (getCurrentFragment()) {
                is FeedFragment, is ChannelsFragment, is SportFragment -> handleDeepLink(uri)
            }
        }
        // Uses handleUri rather than handleDeepLink, so the launch link does not call
        // navigateFromFeed.
        handleUri(data)
        setupNavigation()
        handleIntent(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only landscape triggers a change; returning to portrait does not undo fullscreen here.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) enterFullscreen()
    }

    override fun onStart() {
        super.onStart()
        if (viewModel.isDebugToolsNeeded())
            sessionTracker.onStart()
    }

    override fun onStop() {
        if (viewModel.isDebugToolsNeeded())
            sessionTracker.onStop()
        super.onStop()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so resolveSource and getHubLinks read this intent's extras.
        setIntent(intent)
        handleDeepLink(intent.data)
        handleIntent(intent)
    }

    override fun observe() {
        val viewModel = viewModel
        observeNavigationCommands(viewModel, R.id.nav_host_fragment)
        observeNotificationPermission()
        // Any destination emission forces portrait, whatever the destination is.
        observe(viewModel.destination) { forcePortrait() }
        observe(viewModel.gidInfo) { state ->
            loadingController.control(state!!)
            when (state) {
                is Resource.Loading -> {}
                is Resource.Empty -> {}
                is Resource.Success -> {
                    val data = state.data as GidInfo
                    // Auth starts only when both state and code are present.
                    if (data.state != null && data.code != null) {
                        startGidAuth(data.code, data.state)
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // When bundleManager returns false, the whole bundle is cleared, including what super
        // saved.
        if (!bundleManager.onSaveInstanceState(outState)) {
            outState.clear()
        }
    }

    @SuppressLint("NewApi")
    private fun observeNotificationPermission() {
        observe(viewModel.notificationPermission) { isGranted ->
            if (isGranted)
                // Launches the request only when the emitted flag is true. POST_NOTIFICATIONS
                // exists from API 33, hence the NewApi suppression.
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    private fun handleUri(uri: Uri?) {
        uri?.let {
            // Blank URIs are not tracked but still go through the branches below.
            if (it.toString().isNotBlank()) {
                analyticsManager.trackDeeplink(it.toString())
            }
        }
        // For example, a push that carries hub links with an https link the nav graph cannot route
        // is reported with a null URI and then opened in a new task outside the app.
        if (resolveSource(uri) == AppScreen.PUSH_NOTIFICATION.screenName && uri != null && allowedSchemes.contains(uri.scheme) && !getNavController().graph.hasDeepLink(uri)) {
            viewModel.handleDeeplink(null, resolveSource(uri), getHubLinkUrl())
            startActivity(Intent(Intent.ACTION_VIEW).setData(uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else if (uri?.scheme == getString(R.string.gid_redirect_url_scheme) && uri?.host == getString(R.string.gid_redirect_url_oauth2_host)) {
            val code = uri?.getQueryParameter("code")
            val state = uri?.getQueryParameter("state")
            // A redirect missing either parameter is dropped without feedback.
            if (code != null && state != null) {
                handleAuthCode(code, state)
            }
        } else {
            // Every other case, including a null URI, goes to the view model with its resolved
            // source.
            viewModel.handleDeeplink(uri, resolveSource(uri), getHubLinkUrl())
        }
    }

    private fun handleDeepLink(uri: Uri?) {
        handleUri(uri)
        // Tells the view model whether the link arrived while the feed was the current screen.
        viewModel.navigateFromFeed(getCurrentFragment() is FeedFragment)
    }

    private fun handleAuthCode(code: String, state: String) {
        if (GidSdk.isInitialized) {
            startGidAuth(code, state)
        } else {
            // Defers auth: once initialization emits gidInfo success with code and state, observe
            // calls startGidAuth.
            viewModel.gidInit(state = state, code = code)
        }
    }

    private fun handleIntent(intent: Intent?) {
        // Intents with any other action, or none, are ignored.
        when (intent?.action) {
            GID_DEEPLINK_ACTION -> {
                handlePlayerDeeplink(intent?.getStringExtra(GID_ID), intent?.getStringExtra(
                    GID_DEEPLINK
                ))
            }
        }
    }

    private fun startGidAuth(code: String, state: String) {
        // Shows loading until the callback. The callback hides it whether auth succeeded or
        // failed.
        loadingController.control(Resource.loading<Unit>())
        GidSdk.authWithCode(code, state) { result, error ->
            val currentFragment = getCurrentFragment()
            loadingController.control(Resource.success(Unit))
            if (result == null) {
                if (currentFragment is WelcomeFragment) {
                    when (error) {
                        // A GidException shows its localizedDescription; a null error shows
                        // nothing; any other error shows its message.
                        null, is GidException ->
                            (error as GidException?)?.localizedDescription?.let { currentFragment.showError(it) }
                        else ->
                            error.message?.let { currentFragment.showError(it) }
                    }
                }
            } else if (currentFragment is WelcomeFragment) {
                currentFragment.submitOpenAuthToken(result)
            }
        }
    }

    private fun getCurrentFragment(): Fragment? {
        // The NavHostFragment's primary navigation fragment is the current destination; this is
        // null if the host is not found.
        return supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager
            ?.primaryNavigationFragment
    }

    private fun getNavController(): NavController {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return navHostFragment.navController
    }

    private fun setupNavigation() = with(binding) {
        val navController = getNavController()
        bottomNavigationView.setupWithNavController(navController)
        bottomNavigationView.setOnItemReselectedListener {
            viewModel.onBottomMenuItemReselected()
        }
        setupInsets()
    }

    private fun setupInsets() {
        // Applies only on API 30 and above. Bottom padding follows the system-gesture inset, top
        // is zeroed, and the insets are returned unconsumed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            with(binding) {
                bottomNavigationView.doOnApplyWindowInsetsRunnable { v, windowInsets, _ ->
                    val systemGestureInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemGestures())
                    v.updatePadding(top = 0, bottom = systemGestureInsets.bottom)

                    windowInsets
                }
            }
        }
    }

    private fun resolveSource(data: Uri?): String? {
        // Precedence: an explicit source extra, then push notification when hub links are present,
        // then deeplink when data is non-null, else null. For example, no source extra, no hub
        // links and a URI gives the deeplink screen name.
        return intent?.getStringExtra(IntentBuilder.EXTRA_SOURCE)
            ?: if (getHubLinks() != null)
                AppScreen.PUSH_NOTIFICATION.screenName
            else
                data?.let { AppScreen.DEEPLINK.screenName }
    }

    private fun getHubLinks(): AltcraftHubLinks? =
        intent.extras?.let { BundleCompat.getParcelable(it, IntentBuilder.EXTRA_HUB_LINKS, AltcraftHubLinks::class.java) }
    private fun getHubLinkUrl(): String? = getHubLinks()?.open


    private fun isLandscapeOrientation(): Boolean {
        // Checks the requested orientation, not the current physical one.
        return requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun forcePortrait() {
        // Only a requested landscape is reset; portrait and unspecified orientations are left
        // alone.
        if (isLandscapeOrientation()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            hideSystemBars()
        }
    }

    private fun handlePlayerDeeplink(playerId: String?, deeplink: String?) {
        // Nothing happens when the deeplink is null or no fragment is current.
        deeplink?.let { Uri.parse(it) }?.let { uri ->
            getCurrentFragment()?.let { currentFragment ->
                if(isPlayerDeeplinkAllowed(currentFragment, playerId)) {
                    viewModel.navigateToUri(uri)
                }
            }
        }
    }

    private fun isPlayerDeeplinkAllowed(currentFragment: Fragment, playerId: String?) =
        if (currentFragment is MatchesWindow)
            !currentFragment.isTrackingThePlayer(playerId)
        else true

    companion object IntentBuilder {
        private const val EXTRA_SOURCE = "extra_source"
        private const val EXTRA_HUB_LINKS = "hub_link"
        const val GID_ID = "playerId"
        const val GID_DEEPLINK = "playerDeeplink"
        const val GID_DEEPLINK_ACTION = "openPlayerScreenAction"

        // Schemes that may be opened outside the app when a push link is not handled by the nav graph
        private val allowedSchemes = listOf("https", "http")

        /**
         * Every extra is put even when null. The action is set only when given, and deepLink
         * becomes the intent data read in onCreate or onNewIntent.
         */
        fun createIntent(
            context: Context,
            playerId: String? = null,
            playerDeeplink: String? = null,
            action: String? = null,
            deepLink: Uri? = null,
            source: String? = null,
            hubLink: AltcraftHubLinks? = null
        ): Intent = Intent(context, MainActivity::class.java).apply {
            data = deepLink
            putExtras(bundleOf(
                EXTRA_SOURCE to source,
                EXTRA_HUB_LINKS to hubLink,
                GID_ID to playerId,
                GID_DEEPLINK to playerDeeplink,
            ))
            action?.let { setAction(it) }
        }
    }
}
