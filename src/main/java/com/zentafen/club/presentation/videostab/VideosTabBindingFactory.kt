/*
 * Binds the generated videos-tab layout class to the fragment's existing root view; requireView
 * throws before the view exists.
 */
package com.zentafen.club.presentation.videostab

import com.zentafen.club.databinding.FragmentVideosTabBinding
import com.zentafen.club.presentation.base.BaseFragment

class VideosTabBindingFactory : (BaseFragment) -> FragmentVideosTabBinding {
    override operator fun invoke(fragment: BaseFragment): FragmentVideosTabBinding {
        return FragmentVideosTabBinding.bind(fragment.requireView())
    }
}
