/*
 * Base screen fragment that receives Dagger-injected dependencies, builds a list of plugins in
 * onCreate and forwards each lifecycle callback to them as a PluginEvent. onAttach injects and
 * records the host when it implements FragmentHost. onCreate calls initPlugins and then
 * dispatches. onViewCreated dispatches, reports isParentEnabled to the host, then calls
 * onAfterViewCreated, initFromArguments and initViews in that order. The class also offers
 * LiveData observation bound to the view lifecycle, a single replaceable back-press callback
 * removed in onDestroyView, and setupAppBar, which restyles the toolbar and status bar as a
 * collapsing app bar crosses its scrim trigger.
 */
package com.zentafen.club.presentation.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.activity.OnBackPressedCallback
import dagger.android.support.AndroidSupportInjection
import timber.log.Timber

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.zentafen.club.R
import com.zentafen.club.extensions.observeNavigationCommands
import com.zentafen.club.pluginframework.AnalyticsPlugin
import com.zentafen.club.pluginframework.DefaultPlugin
import com.zentafen.club.pluginframework.PluginEvent

import javax.inject.Inject

import nskobfuscated.host.FragmentHost
import nskobfuscated.plugins.Plugin
import nskobfuscated.plugins.StatusBarPlugin
import nskobfuscated.registry.PluginRegistry
import nskobfuscated.theme.getColorFromAttr
import nskobfuscated.theme.isDarkTheme

abstract class BaseFragment(
    @LayoutRes layout: Int
) : Fragment(layout) {

    /**
     * Holds at most one callback from this fragment; setBackCallback replaces it and onDestroyView
     * removes it.
     */
    private var backCallback: OnBackPressedCallback? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Injected in onAttach; initPlugins reads it in onCreate, so injection has to happen first.
     */
    @Inject
    lateinit var analyticsPlugin: AnalyticsPlugin

    /**
     * Added to the plugin list first, so it sees each event before the other plugins.
     */
    val pluginRegistry = PluginRegistry()

    private val plugins = mutableListOf<Plugin>()

    /**
     * Defaults to the runtime class's simple name, evaluated when the fragment is constructed.
     */
    open val screenName: String = javaClass.simpleName

    /** Whether the screen may be pulled to refresh (a screen without a refresh turns it off). */
    open var refreshEnabled: Boolean = true

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = viewModelFactory

    private fun dispatchEvent(event: PluginEvent) = plugins.forEach { it.onEvent(event) }

    /**
     * Returns the class's simple name instead when screenName is empty.
     */
    private fun screenNameOf(fragment: BaseFragment): String {
        return fragment.screenName.ifEmpty { fragment.javaClass.simpleName }
    }

    private fun clearPlugins() = plugins.clear()

    /**
     * Set in onAttach only when the host context implements FragmentHost, cleared in onDetach, and
     * null otherwise.
     */
    var parentCallbacks: FragmentHost? = null
        private set

    /**
     * When overridden to false, initPlugins neither sets a screen name provider nor adds the
     * analytics plugin.
     */
    open val isAnalyticsEnabled: Boolean
        get() = true

    protected fun addPlugin(plugin: Plugin) {
        plugins.add(plugin)
    }

    /**
     * Binds to viewLifecycleOwner, so it must be called while the view exists, between
     * onViewCreated and onDestroyView, and the observer goes away with the view. The block is
     * wrapped in ObserverAdapter, so two wrappers of the same lambda compare equal.
     */
    protected fun <T> LiveData<T>.observeLiveData(block: (T) -> Unit) {
        observe(viewLifecycleOwner, ObserverAdapter(block))
    }

    /**
     * JvmName is needed because this function and the extension above both compile to
     * observeLiveData(LiveData, Function1) on the JVM.
     */
    @JvmName("observeLiveDataOf")
    protected fun <T> observeLiveData(data: LiveData<T>, block: (T) -> Unit) = data.observeLiveData(block)

    /**
     * Same as observeLiveData, under a shorter name.
     */
    protected fun <T> observe(data: LiveData<T>, block: (T) -> Unit) = data.observeLiveData(block)

    @MainThread
    protected open fun initPlugins() {
        addPlugin(pluginRegistry)
        addPlugin(DefaultPlugin())
        addPlugin(StatusBarPlugin(requireActivity(), this))
        if (isAnalyticsEnabled) {
            // The provider is a lambda, so the screen name is worked out each time it is asked
            // for, not when it is registered.
            analyticsPlugin.setScreenNameProvider { screenNameOf(this) }
            addPlugin(analyticsPlugin)
        }
    }

    @MainThread
    abstract fun onCreateData()

    @MainThread
    abstract fun initViews()

    @MainThread
    abstract fun initFromArguments(savedInstanceState: Bundle?)

    /**
     * The first registered StatusBarPlugin; null before initPlugins has run or after onDestroy has
     * cleared the list.
     */
    val statusBarPlugin: StatusBarPlugin?
        get() = plugins.mapNotNull { it as? StatusBarPlugin }.firstOrNull()

    /**
     * Tints the navigation icon and title with the primary attributes, removes the root background
     * and turns the status bar plugin's light mode off.
     */
    private fun applyDarkToolbar(
        toolbar: com.google.android.material.appbar.MaterialToolbar,
        fragment: BaseFragment,
        rootView: View
    ) {
        val context = fragment.requireContext()
        toolbar.setNavigationIconTint(
            getColorFromAttr(context, R.attr.iconPrimary)
        )
        toolbar.setTitleTextColor(getColorFromAttr(context, R.attr.textPrimary))
        rootView.background = null
        fragment.statusBarPlugin?.setLightMode(false)
    }

    /**
     * Tints the navigation icon and title white and turns the status bar plugin's light mode on. A
     * background resource id takes precedence over a color, and when both are null the current
     * background stays.
     */
    private fun applyLightToolbar(
        toolbar: com.google.android.material.appbar.MaterialToolbar,
        fragment: BaseFragment,
        backgroundResourceId: Int?,
        rootView: View,
        backgroundColorId: Int?
    ) {
        val context = fragment.requireContext()
        toolbar.setNavigationIconTint(
            getColorFromAttr(context, R.attr.iconWhite)
        )
        toolbar.setTitleTextColor(getColorFromAttr(context, R.attr.textWhite))

        when {
            backgroundResourceId != null -> {
                rootView.setBackgroundResource(backgroundResourceId)
            }
            backgroundColorId != null -> {
                rootView.setBackgroundColor(backgroundColorId)
            }
        }
        fragment.statusBarPlugin?.setLightMode(true)
    }

    /**
     * Keeps the listener installed by setupAppBar so that a later call can remove it before adding
     * a new one.
     */
    protected var offsetListener: AppBarLayout.OnOffsetChangedListener? = null

    /**
     * The status bar starts in the mode given by isInitialLight, and each later offset change
     * restyles the toolbar. Restyling is skipped when isDarkTheme reports true, but block still
     * receives every offset.
     */
    fun setupAppBar(
        isInitialLight: Boolean,
        appBarLayout: AppBarLayout,
        collapsingToolbarLayout: CollapsingToolbarLayout,
        toolbar: com.google.android.material.appbar.MaterialToolbar,
        rootView: View,
        backgroundResourceId: Int?,
        backgroundColorId: Int?,
        block: (isLight: Boolean, verticalOffset: Int) -> Unit
    ) {
        // The tints below go to this toolbar's own copy of the icon, not to the one other screens load.
        toolbar.navigationIcon = toolbar.navigationIcon?.mutate()
        // Removing the previous listener keeps repeated calls from stacking listeners on the same
        // app bar.
        appBarLayout.removeOnOffsetChangedListener(offsetListener)
        // The offset is 0 when the bar is fully expanded and negative as it collapses. For
        // example, height 600, offset -450 and trigger 200 give 150 < 200, so isLight is true; at
        // offset 0, 600 is not below 200, so it is false.
        offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout1: AppBarLayout, verticalOffset: Int ->
            // Collapsed past the scrim trigger: the toolbar switches its look
            val isLight = collapsingToolbarLayout.height + verticalOffset < collapsingToolbarLayout.scrimVisibleHeightTrigger
            if (!isDarkTheme(context)) {
                // The dark styling applies when isLight equals isInitialLight and the light
                // styling when they differ. With isInitialLight true, the toolbar takes the dark
                // styling once it has collapsed past the trigger.
                when {
                    isInitialLight && isLight -> applyDarkToolbar(toolbar, this, rootView)
                    isInitialLight && !isLight -> applyLightToolbar(
                        toolbar,
                        this,
                        backgroundResourceId,
                        rootView,
                        backgroundColorId
                    )
                    !isInitialLight && isLight -> applyLightToolbar(
                        toolbar,
                        this,
                        backgroundResourceId,
                        rootView,
                        backgroundColorId
                    )
                    !isInitialLight && !isLight -> applyDarkToolbar(toolbar, this, rootView)
                }
            }
            // Runs on every offset change, in dark theme too, after any restyling.
            block(isLight, verticalOffset)
        }
        appBarLayout.addOnOffsetChangedListener(offsetListener)
        // Sets the starting status bar mode before any offset is reported; nothing happens if no
        // StatusBarPlugin is registered.
        statusBarPlugin?.setLightMode(isInitialLight)
    }

    override fun onAttach(context: Context) {
        // Injecting before super.onAttach and onCreate sets analyticsPlugin and viewModelFactory
        // before initPlugins and any ViewModel lookup use them.
        AndroidSupportInjection.inject(this)
        if (context is FragmentHost) {
            parentCallbacks = context
        }
        super.onAttach(context)
    }

    @CallSuper
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        dispatchEvent(PluginEvent.ActivityResult(requestCode, resultCode, data))
        super.onActivityResult(requestCode, resultCode, data)
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // initPlugins runs before the first dispatch so PreCreate reaches the full list; PreCreate
        // precedes super.onCreate and Create follows it.
        initPlugins()
        dispatchEvent(PluginEvent.PreCreate(savedInstanceState))
        super.onCreate(savedInstanceState)
        dispatchEvent(PluginEvent.Create(savedInstanceState))

        // onCreateData runs in a lifecycleScope coroutine once the lifecycle is at least CREATED,
        // and it is cancelled with that scope.
        lifecycleScope.launchWhenCreated {
            onCreateData()
        }

        Timber.d("onCreate $this")
    }

    @CallSuper
    override fun onDestroy() {
        dispatchEvent(PluginEvent.Destroy)
        Timber.d("onDestroy $this")
        // The plugins are cleared only after Destroy has been delivered; any later dispatch
        // reaches none.
        clearPlugins()
        super.onDestroy()
    }

    @CallSuper
    override fun onDestroyView() {
        dispatchEvent(PluginEvent.DestroyView(this))
        // The callback was added to the activity's dispatcher without a lifecycle owner, so
        // disabling and removing it here stops it from running once the view is gone.
        backCallback?.isEnabled = false
        backCallback?.remove()
        backCallback = null
        Timber.d("onDestroyView $this")
        super.onDestroyView()
    }

    @CallSuper
    override fun onDetach() {
        // Dropped so that the fragment holds no reference to its former host after detaching.
        parentCallbacks = null
        super.onDetach()
    }

    @CallSuper
    override fun onPause() {
        dispatchEvent(PluginEvent.Pause)
        super.onPause()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        // Start and Resume are sent after super, while Pause and Stop are sent before it.
        dispatchEvent(PluginEvent.Resume(this))
    }

    @CallSuper
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        dispatchEvent(PluginEvent.SaveInstanceState(outState))
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        dispatchEvent(PluginEvent.Start)
    }

    @CallSuper
    override fun onStop() {
        dispatchEvent(PluginEvent.Stop(this))
        super.onStop()
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated $this")
        dispatchEvent(PluginEvent.ViewCreated(this, view, savedInstanceState))

        // The host learns isParentEnabled before subclasses set themselves up from arguments and
        // build their views.
        updateHostState()
        onAfterViewCreated()

        initFromArguments(savedInstanceState)
        initViews()
    }

    /**
     * Hook that runs after the plugins have seen ViewCreated and the host has been updated, and
     * before initFromArguments; overrides must call super.
     */
    @CallSuper
    open fun onAfterViewCreated() {}


    protected fun BaseViewModel.bindViewModel() {
        this@BaseFragment.observeNavigationCommands(this)
    }

    @JvmName("bindViewModelOf")
    protected fun bindViewModel(viewModel: BaseViewModel) = viewModel.bindViewModel()

    /**
     * Disables and removes any earlier callback first, so only the newest one is registered from
     * this fragment. If there is no activity, the new callback is stored but not added to any
     * dispatcher.
     */
    protected fun setBackCallback(callback: () -> Unit) {
        backCallback?.isEnabled = false
        backCallback?.remove()
        backCallback = null

        backCallback = BackPressedCallback(callback)
        backCallback?.let {
            activity?.onBackPressedDispatcher?.addCallback(it)
        }
    }

    private fun updateHostState() {
        // Does nothing when the host is not a FragmentHost. For example, a BaseFragment nested in
        // a BaseFragment that overrides isParentEnabled to true reports true, while a top-level
        // one reports false unless it overrides the property.
        parentCallbacks?.setParentEnabled(isParentEnabled)
    }

    // Follows the parent BaseFragment, false when there is none
    open val isParentEnabled: Boolean
        get() = when (val parent = parentFragment) {
            is BaseFragment -> parent.isParentEnabled
            else -> false
        }

}
