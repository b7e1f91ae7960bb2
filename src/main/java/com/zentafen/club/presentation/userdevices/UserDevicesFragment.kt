/*
 * Shows the user's devices and lets the user remove one after confirming. The shared view model
 * drives two streams, the device list and the removal result, and one result dialog created in
 * initViews serves both. When a removal succeeds, showResultInDialog is set and the list reloads,
 * so the dialog rather than the state flipper reports that reload. The flag is cleared only when a
 * list arrives. Removal starts in showRemoveConfirmation, which the adapter's remove click calls.
 */
package com.zentafen.club.presentation.userdevices

import android.os.Bundle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zentafen.club.R
import com.zentafen.club.data.model.UserDevice
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.presentation.base.BaseFragment
import javax.inject.Inject
import nskobfuscated.dialog.LoadableResultDialog
import nskobfuscated.dialog.loadableResultDialog
import nskobfuscated.extensions.applyWindowInsets
import nskobfuscated.extensions.initLinear
import nskobfuscated.extensions.snackError
import nskobfuscated.state.Resource
import nskobfuscated.userdevices.UserDevicesAdapter
import nskobfuscated.userdevices.UserDevicesViewModel
import nskobfuscated.viewbinding.viewBinding
import androidx.fragment.app.viewModels

class UserDevicesFragment: BaseFragment(R.layout.fragment_user_devices) {

    override val screenName = AppScreen.PROFILE_DEVICES.screenName

    private val viewModel: UserDevicesViewModel by viewModels()
    /**
     * The factory calls requireView, so binding can only be read once the fragment's view exists.
     */
    private val binding by viewBinding(UserDevicesBindingFactory())

    @Inject
    lateinit var userDevicesAdapter: UserDevicesAdapter

    private var isRefreshing: Boolean = false

    // Set after a device was removed: the reloaded list is then reported through the dialog
    private var showResultInDialog: Boolean = false

    override val isParentEnabled: Boolean
        get() = isRefreshing

    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            linearLayoutUserDevices.applyWindowInsets()
            // Retry goes through onCreateData, the same path as the first load.
            stateViewFlipper.setRetryMethod { onCreateData() }
        }

        setupToolbar()
        setupRecyclerView()
    }

    /**
     * The flag decides the target. Normally the state flipper shows loading and error, but after a
     * removal the reload's progress and outcome go to the shared dialog instead.
     */
    private fun handleDevicesResult(loadableResultDialog: LoadableResultDialog, result: Resource<List<UserDevice>>) {
        if (!showResultInDialog) {
            binding.stateViewFlipper.setStateFromResult(result)
        } else {
            loadableResultDialog.setResult(result)
        }

        when (result) {
            is Resource.Loading -> {}
            is Resource.Error -> {}
            is Resource.Success -> {
                userDevicesAdapter.setItems(result.data)
                // Loading and Error leave the flag set, so a failed reload after a removal keeps
                // reporting through the dialog until some load succeeds.
                showResultInDialog = false
            }
        }
    }

    /**
     * Success sets the flag and reloads the list, and shows nothing directly. Error shows in the
     * dialog and a snackbar. Loading shows only in the dialog.
     */
    private fun handleRemoveResult(loadableResultDialog: LoadableResultDialog, result: Resource<Unit>) {
        val isLoading = result is Resource.Loading
        if (!isLoading && result !is Resource.Error) {
            // This must come before onCreateData, so that every result of the reload, including
            // its first Loading, is routed to the dialog.
            showResultInDialog = true
            onCreateData()
        }
        if (!isLoading && result is Resource.Error) {
            loadableResultDialog.setResult(result)
            snackError(result.error.message)
        }
        if (isLoading) {
            loadableResultDialog.setResult(result)
        }
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackClicked() }
    }

    private fun setupRecyclerView() {
        binding.recyclerViewUserDevices.apply {
            initLinear(spacing = 0)
            // The remove listener is set before the adapter is attached, so no row is bound
            // without it.
            userDevicesAdapter.setOnRemoveClickListener { userDevice -> showRemoveConfirmation(userDevice) }
            adapter = userDevicesAdapter
        }
    }

    fun showRemoveConfirmation(userDevice: UserDevice) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(userDevice.name)
            .setMessage(getString(R.string.user_devices_remove_alert))
            .setPositiveButton(getString(android.R.string.ok)) { dialog, _ ->
                dialog.dismiss()
                // The outcome comes back through removeDeviceResult and is handled by
                // handleRemoveResult.
                viewModel.removeDevice(userDevice)
            }
            .setNegativeButton(getString(R.string.cancel)){dialog,_->
                dialog.dismiss()
            }
            .show()
    }

    override fun onCreateData() {
        viewModel.loadDevices()
    }

    override fun initViews() {
        bindViewModel(viewModel)

        // A single instance is captured by both observers, so removal progress and the follow-up
        // reload appear in the same dialog.
        val loadableResultDialog = loadableResultDialog()
        observeLiveData(viewModel.devices) { result ->
            handleDevicesResult(loadableResultDialog, result)
        }
        observeLiveData(viewModel.removeDeviceResult) { result ->
            handleRemoveResult(loadableResultDialog, result)
        }
    }
}
