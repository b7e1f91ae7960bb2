/*
 * Shows the video interests bottom sheet, whose only action is a close button forwarded to
 * VideoInterestsViewModel. The layout is passed to the base class, the view model is bound in
 * bindViews, and setupViews attaches the click listener through the view binding.
 */
package com.zentafen.club.presentation.feed.video.interestsettings

import android.os.Bundle
import android.view.View
import com.zentafen.club.R
import com.zentafen.club.presentation.base.BaseBottomSheetDialogFragment
import nskobfuscated.databinding.FragmentVideoInterestsBottomDialogBinding
import nskobfuscated.interests.VideoInterestsViewModel
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.viewmodel.vm

class VideoInterestsBottomDialogFragment :
    BaseBottomSheetDialogFragment(R.layout.fragment_video_interests_bottom_dialog) {

    private val viewModel by vm<VideoInterestsViewModel>()

    private val binding: FragmentVideoInterestsBottomDialogBinding by viewBinding(BindingFactory())

    /**
     * Nothing is loaded or observed here, since the dialog only forwards the close click to its view model.
     */
    override fun onCreateData() = Unit

    override fun bindViews() {
        bindViewModel(viewModel)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        with(binding) {
            closeButton.setOnClickListener(::onCloseClick)
        }
    }

    private fun onCloseClick(v: View) {
        viewModel.onCloseClick()
    }

    /**
     * Builds the binding from the fragment's current view; requireView throws
     * IllegalStateException if the binding is read before the view exists or after it is
     * destroyed.
     */
    class BindingFactory : (BaseBottomSheetDialogFragment) -> FragmentVideoInterestsBottomDialogBinding {
        override fun invoke(fragment: BaseBottomSheetDialogFragment): FragmentVideoInterestsBottomDialogBinding =
            FragmentVideoInterestsBottomDialogBinding.bind(fragment.requireView())
    }
}
