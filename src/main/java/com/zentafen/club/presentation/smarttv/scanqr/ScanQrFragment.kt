/*
 * Runs a single-shot QR camera scan and sends the decoded text to an activity-scoped view model.
 * It then reacts to the view model's loading, error and success states. initFromArguments limits
 * decoding to QR codes and arms decodeSingle, whose callback forwards the text through
 * onQrScanned. initViews observes scanResult: loading pauses the camera; an error shows a dialog,
 * resets the scan and re-arms decoding; success publishes REQUEST_KEY_SUCCESS with an empty bundle
 * and closes. onResume and onPause resume and pause the camera along with the fragment lifecycle.
 */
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
import nskobfuscated.dialog.loadableResultDialog
import nskobfuscated.extensions.applyDefaultStyle
import nskobfuscated.extensions.viewErrorDialog
import nskobfuscated.state.Resource
import nskobfuscated.scanqr.ScanQrViewModel
import nskobfuscated.viewbinding.binding

class ScanQrFragment : BaseFragment(R.layout.fragment_scan_qr) {

    private val bindingDelegate = binding<FragmentScanQrBinding>(ScanQrBindingFactory())

    private val binding: FragmentScanQrBinding by bindingDelegate

    private val viewModel by activityViewModels<ScanQrViewModel>()

    private val hasTopBar: Boolean = false

    private val hasBackButton: Boolean = false

    /**
     * decodeSingle reports at most one result per call, so another scan needs another decodeSingle
     * call with this same callback; the error branch of handleScanResult makes that call.
     */
    private val scanResultCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult) {
            viewModel.onQrScanned(result.text)
        }

        override fun possibleResultPoints(resultPoints: List<ResultPoint>) { /* no-op */ }
    }

    override fun onCreateData() = Unit

    override fun initViews() {
        val model = viewModel
        bindViewModel(model)

        // One dialog is created per initViews call and reused for every emission, so it moves
        // through loading, error and success in place.
        val loadingDialog = loadableResultDialog()
        observe(model.scanResult) { result -> handleScanResult(loadingDialog, result) }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            toolbarSmartDevicesToolbar.applyDefaultStyle()

            toolbarSmartDevicesToolbar.setNavigationOnClickListener(::onNavigationClicked)

            barcodeScanner.run {
                // Restricting formats to QR_CODE means other barcode types in view are never
                // reported to the callback.
                val formats = listOf(BarcodeFormat.QR_CODE)
                barcodeView.decoderFactory = DefaultDecoderFactory(formats)
                initializeFromIntent(Intent().apply {})
                // An empty status text leaves no prompt shown over the camera preview.
                setStatusText("")
                decodeSingle(scanResultCallback)
            }
        }
    }

    override fun initPlugins() {
        // NO-OP
    }

    override fun onDestroyView() {
        // Decoding is stopped while binding still resolves, before the base class tears the view
        // down.
        binding.barcodeScanner.barcodeView.stopDecoding()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        binding.barcodeScanner.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.barcodeScanner.resume()
    }

    /**
     * Runs for every scanResult emission, and the dialog always receives the state first. Loading
     * pauses the camera so no second code is read while the first is checked. Success sets the
     * fragment result and closes. Error is handled in the second block, after the dialog update.
     */
    private fun handleScanResult(
        loadableResultDialog: LoadableResultDialog,
        result: Resource<Unit>,
    ) {
        loadableResultDialog.setResult(result)

        val isLoading = result is Resource.Loading
        if (isLoading) {
            binding.barcodeScanner.pause()
        } else when (result) {
            is Resource.Error -> {
                // NO-OP
            }
            is Resource.Success -> {
                setFragmentResult(REQUEST_KEY_SUCCESS, Bundle.EMPTY)
                viewModel.close()
            }
            else -> Unit
        }

        if (!isLoading) {
            when (result) {
                is Resource.Error -> {
                    val error = result.error
                    // Prefers message and falls back to description; for example, an error whose
                    // message is null shows its description instead.
                    if (error.message != null) {
                        viewErrorDialog(error.message)
                    } else {
                        viewErrorDialog(error.description)
                    }
                    // The scan state is reset, then the camera pause from loading is undone.
                    // decodeSingle is called again because the earlier single decode has already
                    // spent its callback.
                    viewModel.resetScan()
                    binding.barcodeScanner.resume()
                    binding.barcodeScanner.decodeSingle(scanResultCallback)
                }

                is Resource.Success -> {
                    // NO-OP
                }

                else -> Unit
            }
        }
    }

    /**
     * The toolbar navigation button closes through the view model, the same way a successful scan
     * does.
     */
    private fun onNavigationClicked(view: View?) {
        viewModel.close()
    }

    companion object {
        const val REQUEST_KEY_SUCCESS = "successful_scan"
    }
}
