/*
 * Binds the telecast layout's generated binding to a fragment's existing root view; requireView
 * throws if that view does not exist yet.
 */
package com.zentafen.club.presentation.vitrinatelecast

import com.zentafen.club.databinding.FragmentValvoroTelecastBinding
import com.zentafen.club.presentation.base.BaseFragment

class ViewBindingFactory : (BaseFragment) -> FragmentValvoroTelecastBinding {

    override fun invoke(fragment: BaseFragment): FragmentValvoroTelecastBinding {
        return FragmentValvoroTelecastBinding.bind(fragment.requireView())
    }
}
