/*
 * Turns a fragment's current view into the Olympiad schedule layout binding; requireView throws if
 * the fragment has no view yet.
 */
package com.zentafen.club.presentation.tournament.olympiad.schedule

import com.zentafen.club.databinding.FragmentOlympiadScheduleBinding
import com.zentafen.club.presentation.base.BaseFragment

class FragmentBinder : (BaseFragment) -> FragmentOlympiadScheduleBinding {

    override fun invoke(fragment: BaseFragment): FragmentOlympiadScheduleBinding {
        return FragmentOlympiadScheduleBinding.bind(fragment.requireView())
    }
}
