/*
 * Base bottom sheet dialog fragment that gets its ViewModel factory through Dagger, inflates a
 * fixed layout under the app theme, and passes lifecycle callbacks to a list of plugins as
 * PluginEvent objects. onAttach injects first. onCreate builds the plugin list through initPlugins
 * and only then dispatches, and onViewCreated calls setupViews before bindViews. Subclasses extend
 * the list by overriding initPlugins and calling addPlugin. They can call setExpandAtStart on
 * their dialog so the sheet opens expanded, with the chosen height, hiding and drag rules, once
 * the dialog is shown.
 */
package com.zentafen.club.presentation.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.MainThread
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zentafen.club.R
import com.zentafen.club.extensions.observeNavigationCommands
import com.zentafen.club.pluginframework.DefaultPlugin
import com.zentafen.club.pluginframework.PluginEvent

import javax.inject.Inject

import androidx.lifecycle.lifecycleScope
import dagger.android.support.AndroidSupportInjection
import nskobfuscated.plugins.Plugin
import nskobfuscated.registry.PluginRegistry

abstract class BaseBottomSheetDialogFragment(@LayoutRes private val layoutRes: Int) : BottomSheetDialogFragment() {

    /**
     * Injected in onAttach; because it is lateinit, reading it earlier, including through
     * defaultViewModelProviderFactory, throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Added to the plugin list first in initPlugins, so it receives each event before
     * DefaultPlugin.
     */
    val basePlugin = PluginRegistry()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = viewModelFactory
    private val plugins = mutableListOf<Plugin>()

    /**
     * Delivers the event to plugins in the order they were added; with an empty list, such as
     * after onDestroy, nothing happens.
     */
    private fun dispatchEvent(event: PluginEvent) = plugins.forEach { it.onEvent(event) }

    private fun clearPlugins() = plugins.clear()

    /**
     * Returns the same dialog so the call can be chained; the defaults open the sheet at full
     * height, hideable, collapsible and draggable. Because it uses setOnShowListener, it replaces
     * any show listener set earlier on that dialog, and a later one replaces it.
     */
    fun Dialog.setExpandAtStart(
        skipCollapseDialog: Boolean = false,
        isHideableDialog: Boolean = true,
        disableDrag: Boolean = false,
        fullHeight: Boolean = true
    ): Dialog {
        setOnShowListener {
            configureBottomSheet(fullHeight, isHideableDialog, skipCollapseDialog, disableDrag, it)
        }
        return this
    }

    private fun configureBottomSheet(
        fullHeight: Boolean,
        isHideableDialog: Boolean,
        skipCollapseDialog: Boolean,
        disableDrag: Boolean,
        di: DialogInterface
    ) {
        // The cast throws if the dialog is not a BottomSheetDialog; if the sheet container view is
        // not found, the sheet is left unchanged.
        val bottomSheet =
            (di as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return
        val params = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
        // MATCH_PARENT stretches the sheet to its coordinator's height, while WRAP_CONTENT lets it
        // size to its content.
        params.height = if (fullHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        // Assigning the params back requests a layout with the new height; changing the fields
        // alone would not.
        bottomSheet.layoutParams = params
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isHideable = isHideableDialog
        behavior.skipCollapsed = skipCollapseDialog
        // With drag disabled, BottomSheetStateCallback sets the state back to expanded whenever a
        // drag begins.
        if (disableDrag) {
            behavior.addBottomSheetCallback(BottomSheetStateCallback(behavior))
        }
    }

    protected fun addPlugin(plugin: Plugin) {
        plugins.add(plugin)
    }

    @MainThread
    protected open fun initPlugins() {
        addPlugin(basePlugin)
        addPlugin(DefaultPlugin())
    }

    protected fun BaseViewModel.bindViewModel() {
        this@BaseBottomSheetDialogFragment.observeNavigationCommands(this)
    }

    /**
     * JvmName is needed because this function and the extension above both compile to
     * bindViewModel(BaseViewModel) on the JVM.
     */
    @JvmName("bindViewModelOf")
    protected fun bindViewModel(viewModel: BaseViewModel) = viewModel.bindViewModel()

    /**
     * Does nothing by default; onCreate runs it in a lifecycleScope coroutine that waits until the
     * lifecycle is at least CREATED.
     */
    open fun onCreateData() = Unit

    abstract fun bindViews()

    abstract fun setupViews(savedInstanceState: Bundle?)

    @CallSuper
    override fun onAttach(context: Context) {
        // Injecting before super sets viewModelFactory before any ViewModel lookup that goes
        // through defaultViewModelProviderFactory.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // The plugins must exist before PreCreate is sent; PreCreate goes out before
        // super.onCreate and Create after it.
        initPlugins()
        dispatchEvent(PluginEvent.PreCreate(savedInstanceState))
        super.onCreate(savedInstanceState)
        dispatchEvent(PluginEvent.Create(savedInstanceState))

        lifecycleScope.launchWhenCreated {
            onCreateData()
        }
    }

    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflater is cloned onto a context that lays R.style.AppTheme over the activity, so
        // the layout resolves theme attributes from that style.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.AppTheme)
        val themeInflater = inflater.cloneInContext(contextThemeWrapper)

        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        return themeInflater.inflate(layoutRes, container, false)
    }

    @CallSuper
    override fun onDestroy() {
        // Destroy is sent before the list is cleared, so every plugin gets it; any dispatch after
        // clearing reaches no plugin.
        dispatchEvent(PluginEvent.Destroy)
        clearPlugins()
        super.onDestroy()
    }

    @CallSuper
    override fun onDestroyView() {
        dispatchEvent(PluginEvent.DestroyView(this))
        super.onDestroyView()
    }

    @CallSuper
    override fun onPause() {
        dispatchEvent(PluginEvent.Pause)
        super.onPause()
    }

    @CallSuper
    override fun onResume() {
        // Here Resume is sent before super.onResume, while Start and SaveInstanceState are sent
        // after super.
        dispatchEvent(PluginEvent.Resume(this))
        super.onResume()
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
        dispatchEvent(PluginEvent.ViewCreated(this, view, savedInstanceState))

        // setupViews runs after the plugins have seen ViewCreated and before bindViews.
        setupViews(savedInstanceState)
        bindViews()
    }

}
