package com.zentafen.club.presentation.smarttv.scanqr

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.zentafen.club.R
import com.zentafen.club.databinding.FragmentScanQrBinding
import com.zentafen.club.presentation.base.BaseFragment
import nskobfuscated.dialog.LoadableResultDialog
import nskobfuscated.error.ServerError
import nskobfuscated.extensions.applyDefaultStyle
import nskobfuscated.extensions.loadingResultDialog
import nskobfuscated.extensions.viewErrorDialog
import nskobfuscated.loadable.LoadableResult
import nskobfuscated.scanqr.ScanQrViewModel
import nskobfuscated.viewbinding.binding

class ScanQrFragment : BaseFragment(R.layout.fragment_scan_qr) {

    private val bindingDelegate = binding<FragmentScanQrBinding>(ScanQrBindingFactory())

    private val binding: FragmentScanQrBinding by bindingDelegate

    private val viewModel by activityViewModels<ScanQrViewModel>()

    override val hasTopBar: Boolean = false

    override val hasBackButton: Boolean = false

    /**
     * Only final decoded results matter; candidate points are ignored.
     */
    private val scanResultCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult) {
            viewModel.onQrScanned(result.e())
        }

        override fun possibleResultPoints(resultPoints: List<ResultPoint>) { /* no-op */ }
    }

    override fun bindViews() {
        val model = viewModel
        bindViewModel(model)

        val loadingDialog = loadingResultDialog()
        observe(model.scanResult) { result -> handleScanResult(loadingDialog, result) }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        with(binding) {
            toolbarSmartDevicesToolbar.applyDefaultStyle()

            toolbarSmartDevicesToolbar.setNavigationOnClickListener(::onNavigationClicked)

            barcodeScanner.run {
                // Restricting the decoder to QR codes keeps other barcode types from triggering a
                // scan.
                val formats = listOf(BarcodeFormat.QR_CODE)
                barcodeView.decoderFactory = DefaultDecoderFactory(formats)
                // An empty intent makes the scanner start with its default settings.
                initializeFromIntent(Intent().apply {})
                setStatusText("")
                b(scanResultCallback)
            }
        }
    }

    override fun initPlugins() {
        // NO-OP
    }

    /**
     * The camera view is released before the base class tears down the binding, while binding is
     * still reachable.
     */
    override fun onDestroyView() {
        binding.barcodeScanner.barcodeView.N()
        super.onDestroyView()
    }

    /**
     * Scanning pauses with the fragment and resumes with it, so the camera is held only while
     * visible.
     */
    override fun onPause() {
        super.onPause()
        binding.barcodeScanner.f()
    }

    override fun onResume() {
        super.onResume()
        binding.barcodeScanner.h()
    }

    /**
     * Renders the loading dialog for every state, then reacts to the outcome.
     */
    private fun handleScanResult(
        loadableResultDialog: LoadableResultDialog,
        result: LoadableResult<Unit>,
    ) {
        loadableResultDialog.render(result)

        val isLoading = result is LoadableResult.Loading
        // Scanning stops while a scanned code is being processed, so a second code cannot be
        // submitted meanwhile.
        if (isLoading) {
            binding.barcodeScanner.f()
        } else when (result) {
            is LoadableResult.Error -> {
                // NO-OP
            }
            is LoadableResult.Success -> {
                // Success carries no data; the key alone tells the listener the scan went through.
                setFragmentResult(REQUEST_KEY_SUCCESS, Bundle.EMPTY)
                viewModel.close()
            }
            else -> Unit
        }

        if (!isLoading) {
            when (result) {
                is LoadableResult.Error -> {
                    val error = result.error
                    // A server supplied message is preferred; any other error falls back to its
                    // generic description.
                    if (error is ServerError && error.serverMessage != null) {
                        viewErrorDialog(error.serverMessage)
                    } else {
                        viewErrorDialog(error.description)
                    }
                    // The scan state is reset before scanning resumes, so the same error is not
                    // handled again and a new code can be read.
                    viewModel.resetScan()
                    binding.barcodeScanner.h()
                }

                is LoadableResult.Success -> {
                    // NO-OP
                }

                else -> Unit
            }
        }
    }

    private fun onNavigationClicked(view: View?) {
        viewModel.close()
    }

    companion object {
        const val REQUEST_KEY_SUCCESS = "successful_scan"
    }
}
