/*
 * Builds the scan screen's view binding from the fragment's existing root view, which must already
 * exist.
 */
package com.zentafen.club.presentation.smarttv.scanqr

import androidx.viewbinding.ViewBinding
import com.zentafen.club.databinding.FragmentScanQrBinding
import com.zentafen.club.presentation.base.BaseFragment

class ScanQrBindingFactory : (BaseFragment) -> ViewBinding {
    override fun invoke(fragment: BaseFragment): ViewBinding = FragmentScanQrBinding.bind(fragment.requireView())
}
