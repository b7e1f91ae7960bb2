/*
 * Shows the image at the URI passed as a navigation argument in a crop view. The crop button takes
 * the cropped bitmap, publishes it as a fragment result under photo_crop_request_key, and then
 * closes through the view model. The toolbar's navigation button closes with no result.
 */
package com.zentafen.club.presentation.editprofile.crop

import android.os.Bundle
import androidx.navigation.fragment.navArgs
import com.zentafen.club.presentation.base.BaseFragment
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import nskobfuscated.crop.CropFragmentArgs
import nskobfuscated.crop.CropViewModel
import nskobfuscated.databinding.FragmentCropBinding
import nskobfuscated.extensions.applyWindowInsets
import nskobfuscated.viewbinding.viewBinding

class CropFragment : BaseFragment(com.zentafen.club.R.layout.fragment_crop) {

    private var bottomNavigationVisible = false

    private val args by navArgs<CropFragmentArgs>()

    private val binding by viewBinding { fragment: BaseFragment -> FragmentCropBinding.bind(fragment.requireView()) }

    private val viewModel by viewModels<CropViewModel>()

    override fun onCreateData() {}

    fun isBottomNavigationVisible(): Boolean = bottomNavigationVisible

    override fun initViews() {
        bindViewModel(viewModel)
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener {
            viewModel.close()
        }
        binding.constraintLayout.applyWindowInsets()
        binding.cropImageView.setImageUriAsync(args.imageUri)
        binding.cropButton.setOnClickListener {
            // Both size arguments are 1000. The bitmap goes into the bundle under
            // photo_crop_result_key, and the result listener must read it with that same key.
            with(binding.cropImageView.getCroppedImage(1000, 1000)) {
                setFragmentResult("photo_crop_request_key", bundleOf("photo_crop_result_key" to this))
            }
            // Runs after setFragmentResult, so the result is set before the screen closes.
            viewModel.close()
        }
    }

    companion object
}
