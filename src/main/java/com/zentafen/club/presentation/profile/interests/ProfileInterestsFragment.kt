/*
 * Shows the user's interests on a profile screen and lets them select, discard or save changes
 * through a view model scoped to the activity. onCreateData starts the load. initFromArguments
 * wires the toolbar, the adapter callbacks, retry and the two buttons. initViews observes two
 * states. The interests state sets which buttons show and which items the adapter gets. The save
 * state sets whether the buttons can be used, reports errors and leaves the screen once a save
 * succeeds.
 */
package com.zentafen.club.presentation.profile.interests

import android.os.Bundle

import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels

import com.zentafen.club.R
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.presentation.base.BaseFragment

import javax.inject.Inject

import nskobfuscated.interests.InterestsAdapter
import nskobfuscated.databinding.FragmentProfileInterestsBinding
import nskobfuscated.extensions.applyBottomWindowInsets
import nskobfuscated.extensions.showErrorSnackBar
import nskobfuscated.profile.ProfileInterestsViewModel
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.viewBinding

class ProfileInterestsFragment : BaseFragment(R.layout.fragment_profile_interests) {

    private val binding by viewBinding(FragmentProfileInterestsBinding::bind)

    /**
     * Scoped to the activity, so the interests state outlives this fragment's view and is shared
     * with other fragments of the same activity.
     */
    private val viewModel by activityViewModels<ProfileInterestsViewModel>()
    override val screenName: String = AppScreen.PROFILE_INTERESTS.screenName

    @Inject
    lateinit var interestsAdapter: InterestsAdapter

    private fun setupToolbar() {
        with(binding) {
            toolbar.setNavigationOnClickListener { viewModel.navigateBack() }
            // The callback moves the background drawable between the coordinator and the toolbar,
            // so only one of them shows a background at a time; passing 0 clears a background
            // resource.
            setupAppBar(true, appBarLayout, collapsingToolbarLayout, toolbar,
                coordinatorLayoutInterests, R.drawable.bg_onboarding_interests, null) { shouldCollapse, _ ->
                if (shouldCollapse) {
                    coordinatorLayoutInterests.setBackgroundResource(0)
                    toolbar.setBackgroundResource(R.drawable.bg_toolbar)
                } else {
                    toolbar.setBackgroundResource(0)
                    coordinatorLayoutInterests.setBackgroundResource(R.drawable.bg_onboarding_interests)
                }
            }
        }
    }

    override fun onCreateData() {
        viewModel.loadInterests()
    }

    @Suppress("LongMethod")
    override fun initViews() {
        bindViewModel(viewModel)
        viewModel.interestsState.observeLiveData {
            binding.stateLayout.setStateFromResult(it)
            when (it) {
                is Resource.Loading -> {

                }
                is Resource.Success -> {
                    // Discard shows if any interest is selected, while save shows only if any
                    // interest has changed.
                    binding.buttonProfileDiscard.isVisible = it.data.any { interest -> interest.isSelected }
                    binding.buttonSave.isVisible = it.data.any { interest -> interest.hasChanged }
                    // This uses the same hasChanged test as the save button, so the extra bottom
                    // padding appears exactly when that button is visible and drops to 0
                    // otherwise.
                    binding.viewInterests.updatePadding(bottom = if (it.data.any { interest -> interest.hasChanged }) {
                        resources.getDimensionPixelSize(R.dimen.interests_bottom_padding)
                    } else {
                        0
                    })
                    // Only items marked visible reach the adapter, though the any checks above
                    // also count hidden items.
                    interestsAdapter.submitList(it.data.filter { interest -> interest.isVisible })
                }
                is Resource.Error -> {

                }
            }
        }
        viewModel.saveState.observeLiveData {
            // Discard stays disabled while a save is still running.
            binding.buttonProfileDiscard.isEnabled = it.isFinished
            // On success the button is not bound, because the screen navigates back instead.
            if (!it.isSuccess) {
                binding.buttonSave.bindResult(it)
            }
            when (it) {
                is Resource.Loading -> {

                }
                is Resource.Success -> {
                    val user: User = it.data
                    viewModel.navigateBack()
                }
                is Resource.Error -> {

                }
            }
            // This outer check excludes Loading, so a snack bar appears only for an Error and
            // shows its message.
            if (it !is Resource.Loading) {
                when (it) {
                    is Resource.Loading -> Unit
                    is Resource.Success -> Unit
                    is Resource.Error -> {
                        showErrorSnackBar(it.error.message)
                    }
                }
            }
        }
    }

    // region overridden methods
    @Suppress("LongMethod")
    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            setupToolbar()
            viewInterests.apply {
                initAdapter(interestsAdapter, onSelectClick = { position -> viewModel.onInterestSelected(position) },
                    onLongClick = { interest, isListLongClick -> viewModel.onInterestLongClick(interest, isListLongClick) })
            }
            // Retry repeats the same load that onCreateData starts.
            stateLayout.setRetryMethod { viewModel.loadInterests() }
            buttonProfileDiscard.setOnClickListener { viewModel.discardChanges() }
            coordinatorLayoutInterests.applyBottomWindowInsets()
            buttonSave.setOnClickListener {
                // The payload comes from the list view's current items rather than from the view
                // model's state.
                viewModel.saveInterests(viewInterests.getInterests())
            }
        }
    }

    override fun onDestroyView() {
        // offsetListener is detached from the app bar before the view is torn down, so the
        // listener does not outlive the view.
        binding.appBarLayout.removeOnOffsetChangedListener(offsetListener)
        super.onDestroyView()
    }

    // endregion
}
