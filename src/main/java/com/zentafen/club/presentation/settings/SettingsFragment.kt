/*
 * Settings screen where the user picks a start screen and an app theme and toggles whether results
 * are hidden, all driven by SettingsViewModel. Click handlers forward to view-model calls, and
 * onCreateData asks for loadTheme, loadData and loadUser. Observers turn each Resource stream into
 * adapter updates or visibility changes. The user comes from two streams: result drives the
 * loading and inline error panels, while loadError also reverts the hide-results switch and shows
 * a snackbar. Choosing a theme applies the matching AppCompat night mode for the whole app.
 */
package com.zentafen.club.presentation.settings

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import com.zentafen.club.R
import com.zentafen.club.data.model.SettingThemeType
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.presentation.base.BaseFragment
import nskobfuscated.error.ErrorInfo
import nskobfuscated.extensions.applyBottomWindowInsets
import nskobfuscated.extensions.applyHorizontalWindowInsets
import nskobfuscated.extensions.snackError
import nskobfuscated.items.SettingThemeItem
import nskobfuscated.items.StartScreenItem
import nskobfuscated.state.Resource
import nskobfuscated.viewmodel.FragmentFactoryProducer
import nskobfuscated.viewmodel.FragmentStoreOwnerProducer
import nskobfuscated.viewbinding.viewBinding
import javax.inject.Inject

class SettingsFragment : BaseFragment(R.layout.fragment_settings) {

    private val binding by viewBinding(SettingsBindingFactory())

    /**
     * Created lazily on first access; the store owner and factory come from the producer objects,
     * so its scope follows what they supply.
     */
    private val viewModel by createViewModelLazy(
        SettingsViewModel::class,
        FragmentStoreOwnerProducer(this),
        factoryProducer = FragmentFactoryProducer(this)
    )

    override val screenName: String = AppScreen.PROFILE_SETTINGS.screenName

    override var isParentEnabled: Boolean = false

    /**
     * Field-injected; adapter and adapterTheme must be set before the list setup or any list
     * observer touches them, or lateinit access throws.
     */
    @Inject
    lateinit var adapter: StartScreenAdapter
    @Inject
    lateinit var adapterTheme: SettingThemeAdapter

    override fun initViews() {
        // Reading viewModel here triggers the lazy creation once, and the local copy is reused for
        // binding and every observer.
        val viewModel = viewModel
        bindViewModel(viewModel)

        observe(viewModel.startScreensList, ::handleStartScreensList)
        observe(viewModel.startScreenSelected, ::handleStartScreenSelected)
        observe(viewModel.themesList, ::handleThemesList)
        observe(viewModel.themeSelected, ::handleThemeSelected)
        // result and loadError both carry Resource<User>, and each handler calls render, so panel
        // visibility updates from either stream.
        observe(viewModel.result, ::handleResultWithError)
        observe(viewModel.loadError, ::handleLoadErrorToast)
    }

    override fun onCreateData() {
        viewModel.loadTheme()
        viewModel.loadData()
        viewModel.loadUser()
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        binding.apply {
            root.applyBottomWindowInsets()
            toolbarSettings.setNavigationOnClickListener {
                onBackClicked(it)
            }
            setupStartScreenList()
            setupSettingThemeList()
            // A click listener, not a checked-change listener, so only user taps reach
            // updateHideResults; programmatic setHideResults calls send no update.
            switchHideResults.setOnClickListener {
                onHideResultsClicked(it)
            }
            includeError.buttonRetry.setOnClickListener {
                onRetryClicked(it)
            }
        }
    }

    private fun setupStartScreenList() {
        binding.apply {
            val adapter = adapter
            // Clicks only ask the view model to select; the highlighted row changes when
            // startScreenSelected emits back.
            adapter.setOnStartScreenClickListener(viewModel::selectStartScreen)
            recyclerViewStartScreen.adapter = adapter
            recyclerViewStartScreen.applyHorizontalWindowInsets(extraPadding = 0)
            // Without an item animator, selection changes redraw in place with no default change
            // animation.
            recyclerViewStartScreen.itemAnimator = null
        }
    }

    private fun setupSettingThemeList() {
        binding.apply {
            val adapter = adapterTheme
            adapter.setOnThemeClickListener(viewModel::selectSettingTheme)
            recyclerViewTheme.adapter = adapter
            recyclerViewTheme.applyHorizontalWindowInsets(extraPadding = 0)
            recyclerViewTheme.itemAnimator = null
        }
    }

    private fun onHideResultsClicked(view: View) {
        binding.apply {
            // The switch has already toggled itself when the click fires, so isChecked is the
            // newly requested value.
            viewModel.updateHideResults(switchHideResults.isChecked)
        }
    }

    private fun onBackClicked(view: View) {
        viewModel.goBack()
    }

    private fun onRetryClicked(view: View) {
        // Retry reloads only the user, not the lists or the theme.
        viewModel.loadUser()
    }

    /**
     * Loading shows the progress indicator and hides the switch with isInvisible, which keeps its
     * layout space. Success defers to showUser. For Error, the two flags simply turn the progress
     * off and the switch visible, leaving the panels to the calling handler.
     */
    private fun render(result: Resource<User>) {
        binding.apply {
            progressIndicator.isVisible = result is Resource.Loading
            switchHideResults.isInvisible = result is Resource.Loading
            when (result) {
                is Resource.Loading -> {
                    constraintLayoutHideResults.isVisible = true
                    includeError.root.isGone = true
                }
                is Resource.Success -> showUser(result.data)
                is Resource.Error -> Unit
            }
        }
    }

    private fun showUser(user: User) {
        binding.apply {
            setHideResults(user.hideResults)
            constraintLayoutHideResults.isVisible = true
            includeError.root.isGone = true
            switchHideResults.isVisible = true
        }
    }

    /**
     * Replaces the hide-results row with the inline error panel showing the error's message; its
     * retry button reloads the user.
     */
    private fun showError(error: ErrorInfo) {
        binding.apply {
            constraintLayoutHideResults.isGone = true
            includeError.root.isVisible = true
            includeError.textViewError.text = error.message
        }
    }

    private fun handleResultWithError(result: Resource<User>) {
        render(result)
        when (result) {
            is Resource.Loading -> Unit
            is Resource.Success -> Unit
            is Resource.Error -> showError(result.error)
        }
    }

    /**
     * Unlike handleResultWithError, an error here leaves the row as render set it and reports the
     * message in a snackbar instead. For example, if a tap turned the switch on and the update
     * then fails, setHideResults(false) turns it back off.
     */
    private fun handleLoadErrorToast(result: Resource<User>) {
        render(result)
        when (result) {
            is Resource.Loading -> Unit
            is Resource.Success -> Unit
            is Resource.Error -> {
                val error = result.error
                // Revert the switch to its previous state after a failed update.
                setHideResults(!binding.switchHideResults.isChecked)
                snackError(error.message)
            }
        }
    }

    private fun handleStartScreensList(result: Resource<List<StartScreenItem>>) {
        // Only Success replaces the list; Loading and Error keep whatever list was submitted
        // before.
        when (result) {
            is Resource.Loading -> Unit
            is Resource.Success -> {
                val list = result.data
                adapter.submitList(list)
            }
            is Resource.Error -> Unit
        }
    }

    private fun handleStartScreenSelected(result: Resource<StartScreen>) {
        val adapter = adapter
        when (result) {
            is Resource.Loading -> Unit
            is Resource.Success -> adapter.setSelectedStartScreen(result.data)
            is Resource.Error -> Unit
        }
    }

    private fun handleThemesList(result: Resource<List<SettingThemeItem>>) {
        when (result) {
            is Resource.Loading -> Unit
            is Resource.Success -> {
                val list = result.data
                adapterTheme.submitList(list)
            }
            is Resource.Error -> Unit
        }
    }

    /**
     * A selected theme highlights its adapter row and sets the AppCompat default night mode, which
     * applies to every activity and can recreate running ones.
     */
    private fun handleThemeSelected(result: Resource<SettingThemeType>) {
        when (result) {
            is Resource.Loading -> Unit
            is Resource.Success -> {
                val type = result.data
                adapterTheme.setSelectedTheme(type)
                when (type) {
                    SettingThemeType.SYSTEM -> {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                    }
                    SettingThemeType.LIGHT -> {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    }
                    SettingThemeType.DARK -> {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    }
                }
            }
            is Resource.Error -> Unit
        }
    }

    /**
     * jumpDrawablesToCurrentState skips the thumb animation, so restored or reverted values show
     * at once.
     */
    private fun setHideResults(isChecked: Boolean) {
        binding.apply {
            switchHideResults.isChecked = isChecked
            switchHideResults.jumpDrawablesToCurrentState()
        }
    }
}
