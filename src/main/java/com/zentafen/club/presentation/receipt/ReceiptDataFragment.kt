/*
 * Collects a nickname, an email and agreement checkboxes, prefilled from navigation arguments.
 * Every text edit or agreement toggle sends the current values to validateForm, and the view
 * model's formValid answer enables or disables the save button. Save calls updateUser; its result
 * drives the button's look and then either navigates on success or shows field or snackbar errors.
 * Back press and toolbar navigation both call logout with the isModal flag, and the logout result
 * is shown through a loading dialog.
 */
package com.zentafen.club.presentation.receipt

import android.os.Bundle
import android.text.InputType
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.navArgs
import com.zentafen.club.R
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.welcome.AuthMode
import nskobfuscated.databinding.FragmentReceiptDataBinding
import nskobfuscated.error.ErrorInfo
import nskobfuscated.error.FieldErrorInfo
import nskobfuscated.extensions.applySystemBarInsets
import nskobfuscated.extensions.createLoadingDialog
import nskobfuscated.extensions.getCompatDrawable
import nskobfuscated.extensions.showErrorSnackBar
import nskobfuscated.plugins.ActivityPlugin
import nskobfuscated.receipt.ReceiptDataArgs
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.viewmodel.FragmentFactoryProducer
import nskobfuscated.viewmodel.FragmentStoreOwnerProducer

class ReceiptDataFragment : BaseFragment(R.layout.fragment_receipt_data) {

    override val screenName: String = AppScreen.REG_USER_BILL.screenName

    private val viewModel by createViewModelLazy(
        ReceiptDataViewModel::class,
        FragmentStoreOwnerProducer(this),
        factoryProducer = FragmentFactoryProducer(this)
    )
    private val binding by viewBinding { fragment: BaseFragment ->
        FragmentReceiptDataBinding.bind(fragment.requireView())
    }

    private val args by navArgs<ReceiptDataArgs>()
    /**
     * Read lazily from the navigation arguments so they are parsed only when first used.
     */
    private val nickname by lazy { args.nickname }
    private val email by lazy { args.email }
    /**
     * The loading dialog is created only when the first logout result arrives.
     */
    private val dialogLazy by lazy {
        createLoadingDialog()
    }

    /**
     * Read through isParentEnabled; nothing in this class assigns it.
     */
    private var isSubmitting = false

    override fun onCreateData() {}

    override fun initPlugins() {
        // The base plugins are set up first, then the activity plugin is added.
        super.initPlugins()
        addPlugin(ActivityPlugin(requireActivity()))
    }

    override fun initViews() {
        bindViewModel(viewModel)
        observeLiveData(viewModel.formValid, ::onSubmitEnabledChanged)
        observeLiveData(viewModel.userUpdateResult, ::onStateChanged)
        observeLiveData(viewModel.logoutResult, ::onResultUpdated)
    }

    override val isParentEnabled: Boolean
        get() = isSubmitting

    override fun initFromArguments(savedInstanceState: Bundle?) {
        binding.root.applySystemBarInsets()

        binding.editTextNickname.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // System back does the same as the toolbar button: it logs out instead of simply popping
        // the screen.
        setBackCallback { viewModel.logout(args.isModal) }
        // A modal screen shows a close icon; otherwise a back arrow is shown.
        binding.toolbar.navigationIcon = if (args.isModal) {
            requireContext().getCompatDrawable(R.drawable.ic_close)
        } else {
            requireContext().getCompatDrawable(R.drawable.ic_arrow_back)
        }

        // The listeners are attached before the prefill below, so setText already triggers a first
        // validation and the save button matches the prefilled values.
        binding.editTextNickname.doAfterTextChanged { submitReceiptData() }
        binding.editTextEmail.doAfterTextChanged { submitReceiptData() }
        binding.agreementCheck.setOnCheckedChangeListener { _, _ -> submitReceiptData() }

        // A null or empty argument leaves the field untouched.
        if (!nickname.isNullOrEmpty()) {
            binding.editTextNickname.setText(nickname)
        }
        if (!this.email.isNullOrEmpty()) {
            binding.editTextEmail.setText(this.email)
        }

        binding.toolbar.setNavigationOnClickListener {
            viewModel.logout(args.isModal)
        }
        // The second checkbox is sent only here; it plays no part in validateForm.
        binding.buttonSave.setOnClickListener {
            viewModel.updateUser(
                binding.textInputLayoutNickname,
                binding.textInputLayoutEmail,
                binding.agreementCheck.isChecked,
                binding.checkBox.isChecked
            )
        }
    }

    private fun onSubmitEnabledChanged(isEnabled: Boolean) {
        binding.buttonSave.isEnabled = isEnabled
    }

    /**
     * The result is handled in two passes: the first handles success, the second shows errors.
     * Loading skips both and only updates the button.
     */
    private fun onStateChanged(state: Resource<*>) {
        binding.buttonSave.bindResult(state)

        val isLoading = state is Resource.Loading
        if (isLoading.not() && state !is Resource.Empty) {
            when (state) {
                is Resource.PaymentResultTypes -> {
                    val data = state.data as User
                    // a sign-in asked for from a screen: that screen is told of it, as the welcome screen tells it
                    if (args.authSource == AuthMode.REGULAR_FLOW) {
                        // Under REGULAR_FLOW the waiting screen receives the auth target and a
                        // success flag before navigation.
                        setFragmentResult("auth_result_request_code", bundleOf("auth_target" to args.authData, "is_auth_success_key" to true))
                    }
                    viewModel.navigateToAuth(args.isModal, args.authSource, args.authData)
                }
                is Resource.Loading, is Resource.Empty -> {
                }
            }
        }
        if (isLoading.not()) {
            when (state) {
                is Resource.Empty -> {
                    showError(state.error)
                }
                is Resource.PaymentResultTypes -> {
                }
                is Resource.Loading -> {
                }
            }
        }
    }

    private fun showError(error: ErrorInfo) {
        // Field errors are used only when at least one of them is set. Both layouts are then
        // updated, so a null clears that field. For example, nicknameError null and emailError set
        // clears the nickname error and marks only the email. Any other error goes to a snackbar.
        if (error is FieldErrorInfo && (error.nicknameError != null || error.emailError != null)) {
            binding.textInputLayoutNickname.setError(error.nicknameError)
            binding.textInputLayoutEmail.setError(error.emailError)
        } else {
            showErrorSnackBar(error.message)
        }
    }

    private fun submitReceiptData() {
        // Only the text fields and the agreement box are sent; the view model answers through
        // formValid.
        viewModel.validateForm(
            binding.editTextNickname.text.toString(),
            binding.editTextEmail.text.toString(),
            binding.agreementCheck.isChecked
        )
    }

    private fun onResultUpdated(state: Resource<*>) {
        // The dialog is expected to reflect loading, success or failure of the logout request.
        dialogLazy.showResult(state)
    }
}
