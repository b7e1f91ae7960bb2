/*
 * Shows a screen where the user picks video categories and toggles an interests switch, backed by
 * two view models: a per-screen one for the user, interests and settings, and one scoped to the
 * feed navigation graph that owns the category list and its selection. onCreateData starts
 * loading, initViews attaches observers, and initFromArguments wires views and listeners. Category
 * state flows from the shared model into the adapter, toggles flow back through
 * setCategoryChecked, and back navigation calls markSelectedCategories. A successful auth result
 * reloads the stack for the tab matched from the arguments.
 */
package com.zentafen.club.presentation.feed.video.category

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.zentafen.club.R
import com.zentafen.club.data.model.NewsCategory
import com.zentafen.club.data.model.Setting
import com.zentafen.club.data.model.UserWrapper
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentVideoCategoryBinding
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.feed.video.VideoTab
import javax.inject.Inject
import nskobfuscated.category.CategoryAdapter
import nskobfuscated.category.VideoCategoryArgs
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.state.Resource
import nskobfuscated.state.dataOrNull
import nskobfuscated.extensions.applyInsetsPadding

class VideoCategoryFragment : BaseFragment(R.layout.fragment_video_category) {

    override val screenName = AppScreen.VIDEO_SETTINGS.screenName

    private val binding: FragmentVideoCategoryBinding by viewBinding(BindingFactory())
    /**
     * Scoped to feed_graph, so the category list and selection outlive this fragment; this is why
     * onCreateData can find categories already loaded.
     */
    private val sharedViewModel by navGraphViewModels<SharedVideoCategoryViewModel>(R.id.feed_graph) { viewModelFactory }
    private val viewModel by viewModels<VideoCategoryViewModel> { viewModelFactory }

    @Inject
    lateinit var categoryAdapter: CategoryAdapter

    @Inject
    lateinit var gson: Gson

    private val navArgs by navArgs<VideoCategoryArgs>()
    /**
     * Lazy so the JSON argument is parsed at most once, on first use by onCreateData or onRetry.
     */
    private val defaultCategoryNames by lazy { createDefaultCategories() }

    override var refreshEnabled: Boolean = false

    override fun onCreateData() {
        viewModel.loadUser()
        viewModel.loadInterests()
        val current = sharedViewModel.categories.value
        // With data already present, the shared model refreshes in the background; otherwise it
        // does a full load seeded with the default names from the arguments.
        if (current != null && current.hasData) {
            sharedViewModel.loadCategoriesInBackground()
        } else {
            sharedViewModel.loadCategories(defaultCategoryNames)
        }
    }

    override fun initViews() {
        bindViewModel(viewModel)
        bindViewModel(sharedViewModel)

        // Each Resource emitted by these LiveData goes to its handler, which switches on Loading,
        // Empty or PaymentResultTypes.
        observeLiveData(sharedViewModel.categories, ::handleCategoriesState)
        observeLiveData(viewModel.user, ::handleUserState)
        observeLiveData(viewModel.settings, ::handleCategoriesUpdate)
    }

    override fun initFromArguments(savedInstanceState: Bundle?) = with(binding) {
        root.applyInsetsPadding()

        backButton.setOnClickListener(::onBackClicked)
        // Bound to viewLifecycleOwner so the callback is removed with the view; while registered
        // and enabled it receives the system back press instead of the default handling.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressed = ::handleBackPress)

        stateViewFlipper.setRetryMethod(::onRetry)

        setupCategoryList()
        bindSwitchState()
        bindClickListeners()

        // Results posted under this key reach handleAuthResult, which reads is_auth_success_key
        // from the bundle.
        this@VideoCategoryFragment.setFragmentResultListener("auth_result_request_code", ::handleAuthResult)
    }

    private fun handleUserState(userState: Resource<UserWrapper>) {
        when (userState) {
            is Resource.Loading -> Unit
            is Resource.Empty -> Unit
            is Resource.PaymentResultTypes -> updateInterests(userState.data)
        }
    }

    private fun updateInterests(user: UserWrapper) = with(binding.content) {
        val interests = user.user?.selectedInterests
        // The clickable overlay only covers the switch while no interests are chosen yet
        viewClickableAreaInterests.isVisible =
            interests.isNullOrEmpty()

        // With isPreselected set, an empty interest list sends the user straight to interests
        // settings, while existing interests turn the switch on.
        if (navArgs.isPreselected) {
            if (interests.isNullOrEmpty()) {
                viewModel.openInterestsSettings()
            } else {
                interestsSwitch.isChecked = true
                // Skips the toggle animation so the switch appears already on.
                interestsSwitch.jumpDrawablesToCurrentState()
            }
        }
    }

    private fun handleCategoriesState(categoriesState: Resource<List<NewsCategory>>?) = with(binding) {
        // The flipper gets the same Resource so its visible state matches what is submitted to the
        // adapter below.
        stateViewFlipper.setStateFromResult(categoriesState!!)
        when (categoriesState) {
            is Resource.Loading -> Unit
            is Resource.Empty -> Unit
            is Resource.PaymentResultTypes -> {
                categoryAdapter.submitList(categoriesState.data)
            }
        }
    }

    private fun handleCategoriesUpdate(categoriesState: Resource<List<Setting>>) = with(binding) {
        when (categoriesState) {
            is Resource.Loading -> Unit
            is Resource.Empty -> Unit
            is Resource.PaymentResultTypes -> {
                // A non-empty settings list turns the switch on and an empty one leaves it as is;
                // the user is reloaded in both cases so updateInterests refreshes the overlay.
                val selected = categoriesState.data
                viewModel.loadUser()
                if (selected.isNotEmpty()) {
                    content.interestsSwitch.apply {
                        isChecked = true
                        jumpDrawablesToCurrentState()
                    }
                }
            }
        }
    }

    private fun handleAuthResult(requestKey: String, bundle: Bundle) {
        val isSuccess = bundle.getBoolean("is_auth_success_key")
        if (isSuccess) {
            // Picks the tab whose deep link string resource equals the tabDeeplink argument,
            // falling back to CLIPS when none matches.
            val selectedTab = VideoTab.entries.firstOrNull { tab ->
                requireContext().getString(tab.deeplLinkName) == navArgs.tabDeeplink
            } ?: VideoTab.CLIPS
            // Only categories flagged isSelected are passed; with no data in the shared state the
            // list is empty.
            viewModel.reloadStack(selectedTab, sharedViewModel.categories.value?.dataOrNull?.filter { it.isSelected } ?: emptyList())
        }
    }

    private fun onBackClicked(view: View) {
        sharedViewModel.markSelectedCategories()
    }

    private fun handleBackPress(callback: OnBackPressedCallback) {
        sharedViewModel.markSelectedCategories()
    }

    /**
     * Retry repeats the full load with the default names rather than the background refresh.
     */
    private fun onRetry() = sharedViewModel.loadCategories(defaultCategoryNames)

    private fun createDefaultCategories(): List<String> {
        // Expects a JSON array of strings, e.g. ["a","b"] gives listOf("a","b"); a null argument
        // gives an empty list.
        return navArgs.defaultCategories?.let { gson.fromJson(it, Array<String>::class.java).toList() } ?: emptyList()
    }

    private fun bindClickListeners() = with(binding.content) {
        primaryButton.setOnClickListener(::onPrimaryClicked)
        toggleButton.setOnClickListener(::onToggleClicked)
    }

    private fun onPrimaryClicked(view: View) {
        sharedViewModel.clearSelectedCategories()
    }

    private fun onToggleClicked(view: View) {
        // Publishes the switch state as it stands at the moment of the click.
        sharedViewModel.publishInterestSelection(binding.content.interestsSwitch.isChecked)
    }

    private fun bindSwitchState() = with(binding.content) {
        interestsSwitch.apply {
            // Restores the switch from the shared interest state, defaulting to off when none has
            // been published yet.
            isChecked = sharedViewModel.interestState.value?.isInterestSelected ?: false
            jumpDrawablesToCurrentState()
        }
        // This overlay is shown only while the user has no interests, so its click opens interests
        // handling instead of the switch toggling.
        viewClickableAreaInterests.setOnClickListener(::onInterestsAreaClicked)
    }

    private fun onInterestsAreaClicked(view: View) {
        viewModel.onInterestsClick()
    }

    private fun setupCategoryList() = binding.content.categoriesList.apply {
        // Lays category items out in rows from the start edge, wrapping onto new lines as width
        // runs out.
        layoutManager = FlexboxLayoutManager(this@VideoCategoryFragment.context).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }
        // The toggle listener is set before the adapter is attached, so item toggles go to the
        // shared model from the first bind.
        categoryAdapter.setOnCategoryToggledListener(::onCategoryToggled)
        adapter = categoryAdapter
    }

    private fun onCategoryToggled(category: NewsCategory, selected: Boolean) {
        sharedViewModel.setCategoryChecked(category, selected)
    }

    /**
     * Binds to the already inflated root, so it can only run once the fragment has a view;
     * requireView throws otherwise.
     */
    class BindingFactory : (BaseFragment) -> FragmentVideoCategoryBinding {
        override fun invoke(fragment: BaseFragment): FragmentVideoCategoryBinding {
            return FragmentVideoCategoryBinding.bind(fragment.requireView())
        }
    }
}
