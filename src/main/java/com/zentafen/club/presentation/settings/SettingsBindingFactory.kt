/*
 * Creates the settings screen binding from the fragment's existing root view, for
 * SettingsFragment's viewBinding delegate.
 */
package com.zentafen.club.presentation.settings

import com.zentafen.club.databinding.FragmentSettingsBinding
import com.zentafen.club.presentation.base.BaseFragment

class SettingsBindingFactory : (BaseFragment) -> FragmentSettingsBinding {

    override fun invoke(fragment: BaseFragment): FragmentSettingsBinding =
        FragmentSettingsBinding.bind(fragment.requireView())
}
