/*
 * Binds the debug screen layout to the fragment's existing root view; calling it before that view
 * exists fails.
 */
package com.zentafen.club.presentation.debug

import com.zentafen.club.presentation.base.BaseFragment
import nskobfuscated.databinding.FragmentDebugBinding

class DebugBindingFactory : (BaseFragment) -> FragmentDebugBinding {

    override operator fun invoke(fragment: BaseFragment): FragmentDebugBinding = FragmentDebugBinding.bind(fragment.requireView())
}
