package com.zentafen.club.presentation.playerembedded.accessrequest

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.zentafen.club.R
import com.zentafen.club.presentation.base.BaseBottomSheetDialogFragment
import javax.inject.Inject
import nskobfuscated.accessrequest.AccessRequestAdapter
import nskobfuscated.accessrequest.AccessRequestViewModel
import nskobfuscated.databinding.FragmentAccessRequestBinding
import nskobfuscated.viewbinding.binding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Bottom sheet that lists features from the view model and reports its closing to the parent
 * fragment manager.
 */
class AccessRequestBottomSheetFragment :
    BaseBottomSheetDialogFragment(R.layout.fragment_access_request) {
    private val binding: FragmentAccessRequestBinding by binding { fragment: BaseBottomSheetDialogFragment ->
        FragmentAccessRequestBinding.bind(fragment.requireView())
    }

    @Inject
    lateinit var adapter: AccessRequestAdapter

    private val viewModel: AccessRequestViewModel by viewModels()

    override fun setupViews(savedInstanceState: Bundle?) {
        // Configure the behaviour of the dialog's bottom sheet
        (requireDialog() as BottomSheetDialog).behavior.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            isHideable = true
        }
        with(binding) {
            // Closing is routed through onCloseClicked so the parent receives the result before
            // the sheet is dismissed.
            closeButton.setOnClickListener { onCloseClicked(it) }
            recyclerView.adapter = adapter
            // The feature list is read once per view setup; later changes in the view model are
            // not pushed here.
            adapter.submitList(viewModel.getFeatures())
        }
    }

    private fun onCloseClicked(view: View) {
        // Under "access_request_req" the parent is sent an empty bundle; the arrival of the key is
        // the whole signal.
        parentFragmentManager.setFragmentResult(
            "access_request_req",
            bundleOf()
        )
        // Dismiss after setting the result so a parent listener is notified even though this sheet
        // goes away.
        dismiss()
    }

    override fun bindViews() {}
    override fun onCreateData() {}

    companion object {
        fun newInstance() = AccessRequestBottomSheetFragment()
    }
}
