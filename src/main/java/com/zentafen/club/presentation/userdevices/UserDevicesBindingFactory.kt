/*
 * Binds the generated device-list layout class to the fragment's existing root view; requireView
 * throws if the view is not created yet.
 */
package com.zentafen.club.presentation.userdevices

import com.zentafen.club.databinding.FragmentUserDevicesBinding
import com.zentafen.club.presentation.base.BaseFragment

class UserDevicesBindingFactory : (BaseFragment) -> FragmentUserDevicesBinding {
    override fun invoke(fragment: BaseFragment): FragmentUserDevicesBinding {
        return FragmentUserDevicesBinding.bind(fragment.requireView())
    }
}
