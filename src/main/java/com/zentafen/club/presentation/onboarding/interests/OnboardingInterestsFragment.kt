/*
 * Lets the user pick interests during onboarding. Loading starts when data is created, and three
 * view model streams drive the screen: interests fill the recycler and state flipper, a user
 * result moves forward or shows an error, and a navigation signal posts an auth result and pops
 * back past the welcome screen. Recycler scrolling and toggles are reported to the view model, and
 * Continue saves the recycler's current selection. The toolbar background fades with the app bar
 * offset, and in regular flow back press moves forward instead of going back.
 */
package com.zentafen.club.presentation.onboarding.interests

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.appbar.AppBarLayout
import com.zentafen.club.R
import com.zentafen.club.data.model.Interest
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentOnboardingInterestsBinding
import com.zentafen.club.presentation.base.BaseFragment
import javax.inject.Inject
import com.zentafen.club.presentation.welcome.AuthMode
import com.zentafen.club.presentation.welcome.AuthTarget
import kotlin.math.abs
import nskobfuscated.extensions.applyWindowInsets
import nskobfuscated.extensions.attachScrollView
import nskobfuscated.extensions.getColorFromAttr
import nskobfuscated.extensions.showMessageSnackbar
import nskobfuscated.interests.InterestsAdapter
import nskobfuscated.interests.OnboardingInterestsArgs
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.viewmodel.FragmentFactoryProducer
import nskobfuscated.viewmodel.FragmentStoreOwnerProducer

class OnboardingInterestsFragment :
    BaseFragment(R.layout.fragment_onboarding_interests) {

    /**
     * Supplies origin, authMode and authTarget, which the navigation calls and the result bundle
     * read.
     */
    private val args: OnboardingInterestsArgs by navArgs()

    private val binding by viewBinding(OnboardingInterestsBindingFactory())

    @Inject
    lateinit var interestsAdapter: InterestsAdapter

    override val screenName = AppScreen.ONBOARDING_INTERESTS_SETTINGS.screenName

    private val viewModel: OnboardingInterestsViewModel by createViewModelLazy(
        OnboardingInterestsViewModel::class,
        FragmentStoreOwnerProducer(this),
        factoryProducer = FragmentFactoryProducer(this)
    )

    override fun onCreateData() {
        viewModel.loadInterests()
    }

    override fun initViews() {
        with(viewModel) {
            bindViewModel(this)
            observeLiveData(interests, ::onInterestsResult)
            observeLiveData(user, ::onUserResult)
            observeLiveData(navigation, ::onAuthResultReceived)
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            // loadMore receives the number of visible items and interestChecked each toggle; both
            // are passed straight to the view model.
            interestsRecycler.setupInterests(
                adapter = interestsAdapter,
                loadMore = ::onInterestCountChanged,
                interestChecked = ::onInterestToggled
            )
            stateViewFlipper.setRetryMethod(::onRetry)
            appBarLayoutOnboarding.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener(::onAppBarOffsetChanged)
            )
            buttonSubmit.setOnClickListener(::onSubmitClicked)
            coordinatorLayoutOnboarding.applyWindowInsets()
            buttonContinue.setOnClickListener(::onContinueClicked)
            // isLoaded is given as a check that is true only when the latest interests result is a
            // success.
            appBarLayoutOnboarding.attachScrollView(nestedScrollViewOnboarding, ::isLoaded)
        }
        // The callback is registered only in REGULAR_FLOW; other modes keep default back handling.
        // Tying it to viewLifecycleOwner removes it when the view is destroyed.
        if (args.authMode == AuthMode.REGULAR_FLOW) {
            activity?.onBackPressedDispatcher?.addCallback(
                viewLifecycleOwner,
                onBackPressed = ::onBackPressed
            )
        }
    }

    private fun onBackPressed(callback: OnBackPressedCallback) {
        viewModel.navigateForward(args.origin, args.authMode)
    }

    /**
     * Null, meaning nothing has been posted yet, counts as not loaded.
     */
    private fun isLoaded() = viewModel.interests.value?.isSuccess == true

    /**
     * The Unit value is only a signal. The bundle always reports success; auth_target is null when
     * the target is Interests, so the receiver gets no target to resume in that case.
     */
    private fun onAuthResultReceived(result: Unit) {
        setFragmentResult(
            requestKey = "auth_result_request_code",
            result = bundleOf(
                "is_auth_success_key" to true,
                "auth_target" to args.authTarget.takeIf { it !is AuthTarget.Interests }
            )
        )
        // The result is set before popping; inclusive true removes welcomeFragment as well as
        // everything above it.
        findNavController().popBackStack(R.id.welcomeFragment, true)
    }

    private fun onContinueClicked(view: View) {
        // Saves the selection held by the recycler, not the view model's loaded list.
        viewModel.saveInterests(binding.interestsRecycler.interests)
    }

    private fun onSubmitClicked(view: View) {
        // Moves forward without saving the current selection.
        viewModel.navigateForward(args.origin, args.authMode)
    }

    private fun onUserResult(result: Resource<User>) {
        // Only non-success states are bound to the button; on success the screen navigates away
        // instead.
        if (!result.isSuccess) binding.buttonContinue.bindResult(result)
        when (result) {
            is Resource.Success -> {
                viewModel.navigateForward(args.origin, args.authMode)
            }
            is Resource.Empty -> {
                // Empty shows its message; Loading and other states change nothing here.
                showMessageSnackbar(result.message)
            }
            else -> Unit
        }
    }

    // Fades the toolbar background in while the app bar collapses over half the toolbar height.
    private fun onAppBarOffsetChanged(view: AppBarLayout, verticalOffset: Int) {
        // Fade threshold, not an alpha. For a 112px toolbar it is 56; offset -28 gives 28 / 56 *
        // 255 = 127, and offsets of 56 or more give 255.
        val alpha = binding.toolbar.measuredHeight / 2f
        val verticalOffsetFloat = abs(verticalOffset).toFloat()
        // An unmeasured toolbar (height 0) skips the division and uses full opacity.
        val finalAlpha = if (verticalOffsetFloat < alpha && alpha != 0F) {
            (verticalOffsetFloat / alpha * 255).toInt()
        } else 255
        binding.toolbar.setBackgroundColor(
            ColorUtils.setAlphaComponent(requireContext().getColorFromAttr(R.attr.colorOnSurface), finalAlpha)
        )
    }

    private fun onRetry() {
        viewModel.loadInterests()
    }

    private fun onInterestsResult(result: Resource<List<Interest>>) {
        with(binding) {
            // isData is read before the state is updated from this result, so the app bar is
            // expanded on success or collapsed otherwise, without animation, only while data is
            // not yet shown.
            if (!stateViewFlipper.isData) appBarLayoutOnboarding.setExpanded(result.isSuccess, false)
            stateViewFlipper.setStateFromResult(result)
            when (result) {
                is Resource.Success -> {
                    val interests = result.data
                    // Checks all interests, hidden ones included, so Continue appears if any
                    // selection exists.
                    val hasChanged = interests.any { it.isSelected }
                    buttonContinue.isVisible = hasChanged
                    // Bottom padding equals the button's minimum height plus its bottom margin,
                    // e.g. 48 + 16 = 64px, so the list can scroll clear of the button; without the
                    // button it is 0.
                    stateViewFlipper.updatePadding(
                        bottom = if (hasChanged) {
                            resources.getDimensionPixelSize(R.dimen.base_button_min_height) +
                                    ((buttonContinue.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                        } else {
                            0
                        }
                    )
                    // Only visible interests are shown, although the selection check above used
                    // the full list.
                    interestsAdapter.submitList(
                        interests.filter { it.isVisible }
                    )
                }
                is Resource.Loading -> Unit
                is Resource.Empty -> Unit
            }
        }
    }

    private fun onInterestCountChanged(countVisible: Int) {
        viewModel.loadMoreInterests(countVisible)
    }

    private fun onInterestToggled(interest: Interest, isChecked: Boolean) {
        viewModel.setInterestChecked(interest, isChecked)
    }

    class OnboardingInterestsBindingFactory : Function1<BaseFragment, FragmentOnboardingInterestsBinding> {
        override fun invoke(fragment: BaseFragment): FragmentOnboardingInterestsBinding {
            return FragmentOnboardingInterestsBinding.bind(fragment.requireView())
        }
    }

    companion object
}
