/*
 * Debug screen that shows the current backend endpoint and app version, and lets the user switch
 * endpoint, force a crash or open test screens. onCreateData asks the activity-scoped view model
 * to load the endpoint and version, initViews observes three LiveData streams, and
 * initFromArguments wires the buttons. Pressing apply calls changeEndpoint with the chosen
 * endpoint. Its result stream drives the apply button's loading state and restarts the application
 * on success.
 */
package com.zentafen.club.presentation.debug

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import com.zentafen.club.R
import com.zentafen.club.data.model.AppVersionWithCode
import com.zentafen.club.data.model.EndpointType
import com.zentafen.club.presentation.base.BaseFragment
import nskobfuscated.state.Resource
import nskobfuscated.state.Resource.Empty
import nskobfuscated.state.Resource.Loading
import nskobfuscated.state.Resource.PaymentResultTypes
import nskobfuscated.databinding.FragmentDebugBinding
import nskobfuscated.debug.DebugViewModel
import nskobfuscated.extensions.applyInsetsPadding
import nskobfuscated.extensions.restartApplication
import nskobfuscated.viewbinding.viewBinding

class DebugFragment : BaseFragment(R.layout.fragment_debug) {

    override val isParentEnabled = false
    override val isAnalyticsEnabled = false

    private val binding: FragmentDebugBinding by viewBinding(DebugBindingFactory())
    private val viewModel: DebugViewModel by activityViewModels()

    override fun onCreateData() {
        viewModel.loadEndpointType()
        viewModel.loadAppVersion()
    }

    override fun initViews() {
        viewModel.bindViewModel()
        observeLiveData(data = viewModel.endpointType()) { handleEndpoint(it) }
        observeLiveData(data = viewModel.changeEndpointResult()) { handleLoader(it) }
        observeLiveData(data = viewModel.appVersion()) { handleVersionResult(it) }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            applyInsetsPadding(root)
            toolbar.setNavigationOnClickListener { viewModel.onBackClick() }
            // The radio choice maps to an endpoint with DEBUG as the fallback, so having nothing
            // checked or the debug button checked both send DEBUG.
            applyButton.setOnClickListener {
                viewModel.changeEndpoint(
                    when {
                        releaseRadioButton.isChecked -> EndpointType.RELEASE
                        stableRadioButton.isChecked -> EndpointType.STABLE
                        else -> EndpointType.DEBUG
                    },
                )
            }
            // Throws from the click handler; nothing catches it, so the process ends.
            crashButton.setOnClickListener { throw RuntimeException("Test Crash") }
            testMatchButton.setOnClickListener { viewModel.openTestMatch("sportbox:1315634388", 30) }
            testScreenButton.setOnClickListener { viewModel.openTestScreen(null, true) }
        }
    }

    private fun handleEndpoint(endpointType: Resource<EndpointType>) {
        when(endpointType) {
            is PaymentResultTypes -> {
                // Clearing the group first ensures that only the radio button matching the stored
                // endpoint ends up checked.
                when(endpointType.dataValue) {
                    EndpointType.RELEASE -> {
                        binding.endpointRadioGroup.clearCheck()
                        binding.releaseRadioButton.isChecked = true
                    }
                    EndpointType.DEBUG -> {
                        binding.endpointRadioGroup.clearCheck()
                        binding.debugRadioButton.isChecked = true
                    }
                    EndpointType.STABLE -> {
                        binding.endpointRadioGroup.clearCheck()
                        binding.stableRadioButton.isChecked = true
                    }
                }
            }
            is Empty, is Loading -> Unit
        }
    }

    private fun handleVersionResult(
        endpointType: Resource<AppVersionWithCode>
    ) {
        when(endpointType) {
            is PaymentResultTypes -> {
                val version = endpointType.dataValue
                // For version 2.4.1 with code 57 the label reads "2.4.1 (57)".
                binding.versionTextView.text = "${version.version} (${version.code})"
            }
            is Empty, is Loading -> Unit
        }
    }


    private fun handleLoader(it: Resource<Unit>) {
        // The button's loading state is updated for every state, so it is also switched off on
        // success or Empty.
        binding.applyButton.setLoading(it.isLoading)
        when (it) {
            is PaymentResultTypes<Unit> -> {
                // Only a successful change restarts the app; Loading and Empty just update the
                // button.
                restartApplication(requireContext())
            }

            is Loading, is Empty -> Unit
        }
    }
}
