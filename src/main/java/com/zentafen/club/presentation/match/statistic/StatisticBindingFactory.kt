/*
 * Binds the statistics fragment's inflated root view and returns it only as the general
 * ViewBinding type.
 */
package com.zentafen.club.presentation.match.statistic

import androidx.viewbinding.ViewBinding
import com.zentafen.club.databinding.FragmentStatisticBinding
import com.zentafen.club.presentation.base.BaseFragment

internal class StatisticBindingFactory : (BaseFragment) -> ViewBinding {
    override fun invoke(fragment: BaseFragment): ViewBinding {
        return FragmentStatisticBinding.bind(fragment.requireView())
    }
}
