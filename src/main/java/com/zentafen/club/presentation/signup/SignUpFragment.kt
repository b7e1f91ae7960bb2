/*
 * Drives a phone-code verification screen: it asks the view model for a one-time code, counts down
 * until a resend is allowed, checks the entered code, then authenticates and records terms
 * acceptance before navigating on. initViews observes each view-model stream and hands it to a
 * handler that updates the bound views. On success, most handlers call the next view-model step. A
 * sign-up code request falls back to a sign-in request when the account already exists, and both
 * store the returned otpSid in verificationToken for later resend and check calls. The countdown
 * timer is built lazily, tied to the lifecycle in onCreateData, and started or cancelled as
 * requests succeed or fail.
 */
package com.zentafen.club.presentation.signup

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.navArgs
import nskobfuscated.auth.AuthResult
import nskobfuscated.auth.CheckCodeResult
import nskobfuscated.auth.SignInCodeResult
import nskobfuscated.auth.SignUpCodeResult
import com.zentafen.club.R
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.presentation.base.BaseFragment
import nskobfuscated.databinding.FragmentSignUpBinding
import nskobfuscated.error.ErrorInfo as AppError
import nskobfuscated.extensions.applyWindowInsets
import nskobfuscated.extensions.showMessage
import nskobfuscated.navargs.SignUpFragmentArgs
import nskobfuscated.state.Resource as ResultState
import ru.ralveto.sdk.exceptions.GidException
import nskobfuscated.timer.CountdownTimer
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.viewmodel.FragmentFactoryProducer as ViewModelFactoryProducer
import nskobfuscated.viewmodel.FragmentStoreOwnerProducer as ViewModelStoreProducer

class SignUpFragment : BaseFragment(R.layout.fragment_sign_up) {

    private var hasAnalytics = false

    /**
     * Screen name used by BaseFragment for analytics. Whether it is reported depends on
     * isAnalyticsEnabled, which reads hasAnalytics.
     */
    override val screenName: String = AppScreen.REG_CODE.screenName
    override val isAnalyticsEnabled: Boolean
        get() = hasAnalytics

    /**
     * The factory calls requireView(), so binding may only be touched once the view exists.
     */
    private val bindingDelegate = viewBinding(ViewBindingFactory())
    private val viewModelDelegate = createViewModelLazy(
        SignUpViewModel::class,
        ViewModelStoreProducer(this),
        factoryProducer = ViewModelFactoryProducer(this),
    )
    private val navArgsDelegate = navArgs<SignUpFragmentArgs>()

    /**
     * Read lazily because navArgs comes from fragment arguments, which are only read on first
     * access.
     */
    private val phoneDelegate = lazy(::readPhone)
    private val timerDelegate = lazy(::timerFactory)

    private val navArgs: SignUpFragmentArgs by navArgsDelegate
    private val binding: FragmentSignUpBinding by bindingDelegate
    private val timer: CountdownTimer by timerDelegate
    private val viewModel: SignUpViewModel by viewModelDelegate
    private val phone: String by phoneDelegate

    /**
     * Holds the otpSid from the latest successful sign-up or sign-in code response. It stays null
     * until one arrives, so an early resend or check passes null.
     */
    private var verificationToken: String? = null

    override fun onCreateData() {
        // Adding the observer is the first access to the lazy timer, so it is created here and
        // follows the fragment lifecycle from then on.
        lifecycle.addObserver(timer)
    }

    override fun initViews() {
        bindViewModel(viewModel)
        observe(viewModel.termsNotAccepted) { onTermsErrorChanged(it) }
        observe(viewModel.codeError) { showCodeError() }
        observe(viewModel.otpSidError) { showResendError() }
        observe(viewModel.signUpCodeResult) { onRegisterState(it) }
        observe(viewModel.signInCodeResult) { onSendState(it) }
        observe(viewModel.checkCodeResult) { onAccountState(it) }
        observe(viewModel.authResult) { onVerifyState(it) }
        observe(viewModel.userResult) { onUserState(it) }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) = with(binding) {
        root.applyWindowInsets()

        toolbar.setNavigationOnClickListener(::onBackNavigate)

        // Registered with viewLifecycleOwner, so the callback is removed when the view is
        // destroyed. Both the system back and the toolbar arrow end in closeScreen().
        activity?.onBackPressedDispatcher
            ?.addCallback(viewLifecycleOwner) { onBackCallback(this) }

        textTimeCaption.text = getString(R.string.code_sent_to, phone)

        buttonResendCode.setOnClickListener(::onResendClick)

        bindCheckboxListener()

        addCodeWatcher()

        buttonVerify.setOnClickListener(::onCodeSubmitClick)
    }

    /**
     * Always asks for a sign-up code, even after the flow has switched to sign-in.
     */
    fun resendCode() {
        viewModel.sendSignUpCode(phone)
    }

    private fun bindCheckboxListener() {
        binding.chTerms.setOnCheckedChangeListener(::onCheckboxToggled)
    }

    private fun addCodeWatcher(): TextWatcher {
        val textWatcher = ErrorClearingWatcher(binding)

        binding.editTextCode.addTextChangedListener(textWatcher)

        return textWatcher
    }

    private fun readPhone(): String {
        return navArgs.phone
    }

    private fun onBackNavigate(view: View) {
        viewModel.closeScreen()
    }

    private fun onBackCallback(callback: OnBackPressedCallback) {
        viewModel.closeScreen()
    }

    private fun onResendClick(view: View) {
        viewModel.sendCode(phone, verificationToken)
    }

    /**
     * Puts the state flipper back to its content state with a synthetic success, so the screen
     * leaves loading. It then re-offers the resend button, because no new code was sent.
     */
    private fun onOtpError(error: AppError) {
        binding.stateViewFlipper.setStateFromResult(
            ResultState.success(Unit),
        )

        resetTimerUi()

        showMessage(error.message)
    }

    private fun onCodeSubmitClick(view: View) {
        viewModel.checkCode(
            phone,
            binding.editTextCode.text?.toString().orEmpty(),
            verificationToken,
            binding.chTerms.isChecked,
        )
    }

    private fun onSendState(state: ResultState<SignInCodeResult>) {
        binding.stateViewFlipper.setStateFromResult(state)

        when (state) {
            is ResultState.Loading -> Unit
            is ResultState.Error -> onOtpError(state.error)

            is ResultState.Success -> {
                handleSmsResult(state.data)
            }
        }
    }

    private fun onRegisterState(state: ResultState<SignUpCodeResult>) {
        binding.stateViewFlipper.setStateFromResult(state)

        when (state) {
            is ResultState.Loading -> Unit
            is ResultState.Error -> onOtpError(state.error)

            is ResultState.Success -> {
                handleCodeResponse(state.data)
            }
        }
    }

    /**
     * Three outcomes, tried in this order. A response stores its otpSid and starts the fixed
     * 60-second countdown. A USER_EXISTS error switches to requesting a sign-in code, whose result
     * arrives through signInCodeResult and onSendState. Any other error shows a message and resets
     * the timer UI.
     */
    private fun handleCodeResponse(result: SignUpCodeResult) {
        val response = result.response
        if (response != null) {
            verificationToken = response.otpSid

            startTimer(TIMER_START)
        } else if (result.error?.error == GidException.USER_EXISTS) {
            viewModel.sendSignInCode(phone)
        } else {
            showGidError(result.error)
        }
    }

    /**
     * Unlike sign-up, the countdown length comes from the server's waitSeconds.
     */
    private fun handleSmsResult(result: SignInCodeResult) {
        val sms = result.response
        if (sms != null) {
            verificationToken = sms.otpSid

            startTimer(sms.waitSeconds.toLong())
        } else {
            showGidError(result.error)
        }
    }

    private fun showGidError(exception: GidException?) {
        val errorMessage = exception?.localizedDescription ?: getString(R.string.error_something_wrong_title)

        showMessage(errorMessage)

        resetTimerUi()
    }

    /**
     * Hides the resend button until the timer finishes and clears any previous code error.
     */
    private fun startTimer(duration: Long) {
        binding.apply {
            textViewTimer.isVisible = true
            buttonResendCode.isGone = true
            // The count picks the plural form and also fills the placeholder. For example,
            // duration 60 selects the form for 60 and shows "60" in it. If the fragment is
            // detached and context is null, this text is set to null.
            textViewTimer.text = context?.resources?.getQuantityString(
                R.plurals.timer,
                duration.toInt(),
                duration
            )
            textViewError.isInvisible = true
        }

        timer.start(duration)
    }

    /**
     * The verify button and the code field both mirror this request's loading state. Request-level
     * errors appear as a message, while code errors inside a successful result are handled below.
     */
    private fun onAccountState(state: ResultState<CheckCodeResult>) {
        binding.buttonVerify.bindResult(state)
        binding.editTextCode.loading = state.isLoading

        when (state) {
            is ResultState.Loading -> Unit
            is ResultState.Error -> showMessage(state.error.message)

            is ResultState.Success -> {
                handleAccountResult(state.data)
            }
        }
    }

    private fun handleAccountResult(result: CheckCodeResult) {
        val error = result.error
        if (error != null) {
            // Code-related errors are shown under the input, others as a message
            error.error.let { type ->
                when (type) {
                    GidException.INVALID_OTP_CODE,
                    GidException.EXPIRED_OTP_CODE,
                    GidException.USED_OTP_CODE -> showError(
                        error.localizedDescription ?: getString(R.string.incorrect_code)
                    )

                    else -> showMessage(error.localizedDescription ?: getString(R.string.error_something_wrong_title))
                }
            }

            // After a rejected code, the input is shaken and cleared. The button is forced out of
            // its loading state so the user can submit again.
            binding.apply {
                editTextCode.shakeAndReset()
                buttonVerify.bindResult(
                    ResultState.success(Unit)
                )
                editTextCode.loading = false
            }
        } else {
            // A result with neither error nor account falls through with no UI change.
            result.account?.let { account ->
                binding.apply {
                    resetTimerUi()
                    // Once a code is accepted, resending is blocked and the countdown is dropped,
                    // so a running timer cannot re-enable the resend button.
                    buttonResendCode.isEnabled = false

                    viewModel.authenticate(account.token, chTerms.isChecked)
                }

                // Rebinds the verify button so a later tap retries authentication with the same
                // token instead of re-checking the code.
                binding.buttonVerify.setOnClickListener {
                    viewModel.authenticate(
                        account.token,
                        binding.chTerms.isChecked,
                    )
                }
            }
        }
    }

    private fun onVerifyState(state: ResultState<AuthResult>) {
        updateButtonState(state)

        when (state) {
            is ResultState.Loading -> Unit
            is ResultState.Error -> showMessage(state.error.message)

            is ResultState.Success -> {
                handleVerifyResult(state.data)
            }
        }
    }

    private fun updateButtonState(state: ResultState<*>) {
        binding.apply {
            buttonVerify.bindResult(
                state,
            )
        }
    }

    /**
     * After authentication, the verify button is rebound a second time, now to submitCode. It then
     * submits terms acceptance right away, and userResult reports the outcome.
     */
    private fun handleVerifyResult(result: AuthResult?) {
        binding.buttonVerify.setOnClickListener(::onVerifyClick)
        submitCode()
    }

    private fun onVerifyClick(view: View) {
        submitCode()
    }

    /**
     * The User value is not used. Navigation depends only on the account type and timezone passed
     * in the screen arguments.
     */
    private fun handleUserResult(viewModel: SignUpViewModel, result: User?) {
        viewModel.navigateToAuth(navArgs.accountType, navArgs.timezone)
    }

    private fun onUserState(state: ResultState<User>) {
        updateButtonState(state)

        when (state) {
            is ResultState.Loading -> Unit
            is ResultState.Error -> state.error.let {
                showMessage(it.message)
            }

            is ResultState.Success -> {
                handleUserResult(viewModel, state.data)
            }
        }
    }

    /**
     * Sends both checkbox states to acceptTerms. A terms error comes back through termsNotAccepted
     * and is shown on the checkbox.
     */
    private fun submitCode() {
        val terms = binding.chTerms.isChecked

        viewModel.acceptTerms(terms, binding.chNewsletter.isChecked)
    }

    private fun showError(error: String) {
        binding.textViewError.text = error
        binding.textViewError.isVisible = true
    }

    private fun showCodeError() {
        showError(getString(R.string.code_error))
    }

    /**
     * Clears the entered code before showing the resend error. ErrorClearingWatcher ignores empty
     * text, so that clearing does not hide the error.
     */
    private fun showResendError() {
        binding.editTextCode.shakeAndReset()
        showError(getString(R.string.did_not_receive_code))
    }

    /**
     * Cancelling the timer matters here: otherwise a later tick or onFinish would rewrite the
     * timer views after the resend button is already shown.
     */
    private fun resetTimerUi() {
        binding.apply {
            buttonResendCode.isVisible = true
            textViewTimer.isInvisible = true
        }

        timer.cancel()
    }

    private fun onTermsErrorChanged(error: Boolean) {
        binding.chTerms.setError(error)
    }

    /**
     * Used only as the lazy initializer for timerDelegate.
     */
    private fun timerFactory(): CountdownTimer = createTimer()

    private fun createTimer(): CountdownTimer {
        return CountdownTimer(object : CountdownTimer.Listener {
            override fun onTick(seconds: Long) {
                // Each tick rewrites the caption with the remaining seconds, using the same plural
                // resource as startTimer.
                binding.textViewTimer.text = context?.resources?.getQuantityString(
                    R.plurals.timer, seconds.toInt(), seconds,
                )
            }

            // When the countdown runs out, the resend button reappears. The timer text keeps its
            // space through isInvisible, so the layout does not shift.
            override fun onFinish() {
                binding.apply {
                    textViewTimer.isInvisible = true
                    buttonResendCode.isVisible = true
                }
            }
        })
    }

    /**
     * Any toggle, checked or unchecked, hides the terms error. checkCode and acceptTerms read the
     * current checkbox state when they run.
     */
    private fun onCheckboxToggled(button: CompoundButton, checked: Boolean) {
        viewModel.hideTermsError()
    }

    /**
     * Used as the binding factory, so the binding is built from the fragment's current view.
     */
    private class ViewBindingFactory : (BaseFragment) -> FragmentSignUpBinding {

        override fun invoke(fragment: BaseFragment): FragmentSignUpBinding {
            return FragmentSignUpBinding.bind(fragment.requireView())
        }
    }

    /**
     * Hides textViewError when the code input is edited.
     */
    private class ErrorClearingWatcher(
        private val binding: FragmentSignUpBinding,
    ) : TextWatcher {

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(text: Editable?) {
            // Only a non-empty edit hides the error; clearing the input, as shakeAndReset() does, keeps
            // the error shown.
            if (text?.isNotEmpty() != true) {
                return
            }

            binding.textViewError.isInvisible = true
        }
    }

    companion object {

        /**
         * Countdown length for a fresh sign-up code, in the same unit as the sign-in waitSeconds.
         */
        private const val TIMER_START = 60L
    }
}
