/*
 * Binds the medals fragment layout to the fragment's existing view; requireView throws if that
 * view is not created yet.
 */
package com.zentafen.club.presentation.tournament.olympiad.medals

import androidx.viewbinding.ViewBinding
import com.zentafen.club.databinding.FragmentOlympiadMedalsBinding
import com.zentafen.club.presentation.base.BaseFragment

internal object BindingInflater : (BaseFragment) -> ViewBinding {
    override fun invoke(fragment: BaseFragment) = FragmentOlympiadMedalsBinding.bind(fragment.requireView())
}
