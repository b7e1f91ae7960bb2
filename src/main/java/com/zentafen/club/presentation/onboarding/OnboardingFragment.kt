/*
 * Shows the onboarding start screen: a list of advantages filled by an injected adapter, a start
 * button and a sign-in button. When the fragment creates its data it asks the view model to record
 * that onboarding was shown. Each button only forwards to a view model call, and that call decides
 * where to navigate. The binding is built from the fragment's root view, so it is usable only
 * while that view exists.
 */
package com.zentafen.club.presentation.onboarding

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import com.zentafen.club.R
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentOnboardingBinding
import com.zentafen.club.presentation.base.BaseFragment
import javax.inject.Inject
import nskobfuscated.extensions.applyWindowInsets
import nskobfuscated.extensions.disableAnimations
import nskobfuscated.onboarding.OnboardingAdapter
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.viewmodel.FragmentFactoryProducer
import nskobfuscated.viewmodel.FragmentStoreOwnerProducer

class OnboardingFragment :
    BaseFragment(R.layout.fragment_onboarding) {

    /**
     * The factory below calls requireView, so reading the binding before the view is created or
     * after it is destroyed throws IllegalStateException.
     */
    private val binding by viewBinding(OnboardingBindingFactory())

    @Inject
    lateinit var onboardingAdapter: OnboardingAdapter

    override val screenName = AppScreen.ONBOARDING_START.screenName

    private val viewModel: OnboardingViewModel by createViewModelLazy(
        OnboardingViewModel::class,
        FragmentStoreOwnerProducer(this),
        factoryProducer = FragmentFactoryProducer(this)
    )

    override fun onCreateData() {
        // Runs when the data is created, so onboarding is marked as shown before the user can
        // press either button.
        viewModel.markOnboardingAsShown()
    }

    override fun initViews() {
        bindViewModel(viewModel)
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            constraintLayoutOnboarding.applyWindowInsets()
            // Start does not choose a destination here; the view model resolves it asynchronously
            // from the start-screen use case.
            buttonStart.setOnClickListener(::onStartClicked)
            with(advantages) {
                buttonSignIn.setOnClickListener(::onSignInClicked)
                recyclerViewAdvantages.adapter = onboardingAdapter
                recyclerViewAdvantages.disableAnimations()
            }
        }
    }

    private fun onStartClicked(v: View) {
        viewModel.openStartScreen()
    }

    private fun onSignInClicked(v: View) {
        viewModel.onSignIn()
    }

    /**
     * Binds to the existing root view rather than inflating a new one, because the layout is
     * already inflated by the BaseFragment constructor argument.
     */
    class OnboardingBindingFactory : Function1<BaseFragment, FragmentOnboardingBinding> {
        override fun invoke(fragment: BaseFragment): FragmentOnboardingBinding {
            return FragmentOnboardingBinding.bind(fragment.requireView())
        }
    }
}
