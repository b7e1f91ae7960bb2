/*
 * Builds the splash screen's view binding from the fragment's existing root view, which must
 * already exist.
 */
package com.zentafen.club.presentation.splash

import androidx.viewbinding.ViewBinding
import com.zentafen.club.databinding.FragmentSplashBinding
import com.zentafen.club.presentation.base.BaseFragment

class SplashBindingFactory : (BaseFragment) -> ViewBinding {
    override fun invoke(fragment: BaseFragment): ViewBinding = FragmentSplashBinding.bind(fragment.requireView())
}
