/*
 * Builds the news tab's view binding from the fragment's existing root view, so it is only valid
 * while that view exists.
 */
package com.zentafen.club.presentation.newstab

import androidx.viewbinding.ViewBinding
import com.zentafen.club.databinding.FragmentNewsTabBinding
import com.zentafen.club.presentation.base.BaseFragment

class NewsTabBindingFactory : (BaseFragment) -> ViewBinding {
    override fun invoke(fragment: BaseFragment): ViewBinding {
        return FragmentNewsTabBinding.bind(fragment.requireView())
    }
}
