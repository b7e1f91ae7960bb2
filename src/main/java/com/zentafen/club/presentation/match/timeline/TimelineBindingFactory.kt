/*
 * Builds the timeline screen's view binding by binding the fragment's existing root view, so that
 * view must already exist.
 */
package com.zentafen.club.presentation.match.timeline

import androidx.viewbinding.ViewBinding
import com.zentafen.club.databinding.FragmentTimelineBinding
import com.zentafen.club.presentation.base.BaseFragment

class TimelineBindingFactory : (BaseFragment) -> ViewBinding {
    override fun invoke(fragment: BaseFragment): ViewBinding =
        FragmentTimelineBinding.bind(fragment.requireView())
}
