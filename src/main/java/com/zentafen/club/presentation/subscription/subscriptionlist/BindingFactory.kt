/*
 * Binds a fragment's existing root view to the subscription list layout; requireView makes it fail
 * if no view exists yet.
 */
package com.zentafen.club.presentation.subscription.subscriptionlist

import com.zentafen.club.databinding.FragmentSubscriptionListBinding
import com.zentafen.club.presentation.base.BaseFragment

class BindingFactory : (BaseFragment) -> FragmentSubscriptionListBinding {
    override fun invoke(fragment: BaseFragment): FragmentSubscriptionListBinding =
        FragmentSubscriptionListBinding.bind(fragment.requireView())
}
