/*
 * Drives the add-account sign-in flow for the account authenticator. A phone number is checked,
 * then a one-time code is requested for login or registration depending on that check. The entered
 * code is exchanged for a token, which is stored under the cleaned phone number. A ViewFlipper
 * switches between the phone view and the code view, and a progress overlay covers each network
 * call. The outcome is kept in resultBundle and reaches the AccountAuthenticatorResponse only in
 * finish, which reports cancellation when no result was stored.
 */
package ru.ralveto.sdk.anchor.presentationlayer

import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ViewFlipper

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText

import com.google.android.material.textfield.TextInputLayout

import ru.ralveto.sdk.GidSdk
import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.anchor.R
import ru.ralveto.sdk.anchor.authOtp
import ru.ralveto.sdk.anchor.checkPhone
import ru.ralveto.sdk.anchor.requestLoginOtp
import ru.ralveto.sdk.anchor.requestRegisterOtp
import ru.ralveto.sdk.datalayer.GidUtils
import ru.ralveto.sdk.datalayer.IAccountStorage
import ru.ralveto.sdk.exceptions.GidException
import ru.ralveto.sdk.objects.OpenAuthToken
import ru.ralveto.sdk.objects.PhoneInfo

internal class GidLoginActivity : AppCompatActivity() {

    /**
     * Resolved on first use, so the service locator is reached only once a token arrives in
     * onTokenReceived.
     */
    private val accountStorage: IAccountStorage by lazy {
        GidServiceLocator.inject(IAccountStorage::class.java)
    }
    private lateinit var flipper: ViewFlipper
    private lateinit var progress: FrameLayout
    private lateinit var phoneLayout: TextInputLayout
    private lateinit var phone: AppCompatEditText
    private lateinit var otpLayout: TextInputLayout
    private lateinit var otp: AppCompatEditText

    /**
     * Null when the activity was started without an authenticator response, so every call on it is
     * null-safe. Finish clears it so the response is answered at most once.
     */
    private var authenticatorResponse: AccountAuthenticatorResponse? = null
    /**
     * Set by success or fail. Finish reads it to choose between onResult and a cancellation error.
     */
    private var resultBundle: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        authenticatorResponse = intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE)
        // Tells the account manager that the request is now being handled in this UI.
        authenticatorResponse?.onRequestContinued()
        setContentView(R.layout.activity_add_account)

        initializeViews()
    }

    private fun initializeViews() {
        flipper = findViewById(R.id.flipper)
        progress = findViewById(R.id.progress_layout)
        phoneLayout = findViewById(R.id.phone_layout)
        phone = findViewById(R.id.phone)
        otpLayout = findViewById(R.id.otp_layout)
        otp = findViewById(R.id.otp)
        findViewById<AppCompatButton>(R.id.phone_send)
            .setOnClickListener { onSendPhoneButtonClick() }
    }

    /**
     * An empty phone field shows an error and stops here. Otherwise the progress overlay stays up
     * through the phone check and the code request, until showOtpScreen or showError hides it.
     */
    private fun onSendPhoneButtonClick() {
        val phone = phone.text.toString()
        if (phone.isEmpty()) {
            this.phone.error = getString(R.string.add_account_empty_field_error)
            return
        }

        progress.visibility = View.VISIBLE
        GidSdk.checkPhone(phone) { result, error ->
            if (result != null) {
                requestOtp(phone, result)
            } else {
                showError(phoneLayout, error)
            }
        }
    }

    /**
     * Hides the progress overlay and puts the message on the given field's layout, so the user can
     * retry from the same view.
     */
    private fun showError(layout: TextInputLayout, error: Throwable?) {
        progress.visibility = View.GONE
        layout.error = getErrorMessage(error)
    }

    private fun requestOtp(phone: String, result: PhoneInfo) {
        // A successful check sends a login code, and an unsuccessful one sends a registration code
        // for the same number.
        when (result.success) {
            true -> sendLoginOtp(phone)
            false -> sendRegistrationOtp(phone)
        }
    }

    private fun sendLoginOtp(phone: String) {
        GidSdk.requestLoginOtp(phone) { result, error ->
            if (result != null) {
                showOtpScreen(phone, result.otpSid)
            } else {
                showError(phoneLayout, error)
            }
        }
    }

    private fun sendRegistrationOtp(phone: String) {
        GidSdk.requestRegisterOtp(phone) { result, error ->
            if (result != null) {
                showOtpScreen(phone, result.otpSid)
            } else {
                showError(phoneLayout, error)
            }
        }
    }

    /**
     * Advances the flipper from the phone view to the code view. It then binds the code button to
     * this phone and otpSid, replacing any earlier listener.
     */
    private fun showOtpScreen(phone: String, otpSid: String) {
        progress.visibility = View.GONE
        flipper.showNext()
        findViewById<AppCompatButton>(R.id.otp_send)
            .setOnClickListener { onSendOtpButtonClick(phone, otpSid) }
    }

    /**
     * Uses the same empty check as the phone step. After a successful auth the overlay is not
     * hidden, because onTokenReceived finishes the activity.
     */
    private fun onSendOtpButtonClick(phone: String, otpSid: String) {
        val otp = otp.text.toString()
        if (otp.isEmpty()) {
            this.otp.error = getString(R.string.add_account_empty_field_error)
            return
        }

        progress.visibility = View.VISIBLE
        GidSdk.authOtp(phone, otp, otpSid) { result, error ->
            if (result != null) {
                onTokenReceived(result.token, phone)
            } else {
                showError(otpLayout, error)
            }
        }
    }

    /**
     * A GidException supplies its own localized text. Other errors use their message, and a null
     * error or a null message falls back to the generic unknown-error string.
     */
    private fun getErrorMessage(error: Throwable?): String? {
        return if (error is GidException) {
            error.localizedDescription
        } else {
            error?.message ?: getString(R.string.add_account_unknown_error)
        }
    }

    /**
     * With no result stored, for example when the user leaves before signing in, the response gets
     * ERROR_CODE_CANCELED with the activity error message.
     */
    override fun finish() {
        when (val bundle = resultBundle) {
            null -> authenticatorResponse?.onError(
                AccountManager.ERROR_CODE_CANCELED,
                getString(R.string.add_account_activity_error_message),
            )
            else ->
                authenticatorResponse?.onResult(bundle)
        }
        authenticatorResponse = null
        super.finish()
    }

    /**
     * The account is named by the phone number after GidUtils.clearPhone. A failure while storing
     * the token becomes a failure result, and finish runs in both cases.
     */
    private fun onTokenReceived(token: OpenAuthToken, phone: String) {
        val userName = GidUtils.clearPhone(phone)
        accountStorage.addAccount(userName)
        try {
            accountStorage.setToken(userName, token)
            success(userName)
        } catch (e: Exception) {
            fail(e)
        }
        finish()
    }

    /**
     * Stores the user name in the result bundle and marks the activity result as OK.
     */
    private fun success(userName: String) {
        Bundle().apply {
            putString("EXTRAS.OPEN_AUTH.USER_NAME\u00df", userName)
        }.also(::setAccountAuthenticatorResult)
        setResult(RESULT_OK)
    }

    /**
     * Stores the exception in the result bundle and marks the activity result as canceled.
     */
    private fun fail(e: Exception) {
        Bundle().apply {
            putSerializable("EXTRAS.OPEN_AUTH.ERROR", e)
        }.also(::setAccountAuthenticatorResult)
        setResult(RESULT_CANCELED)
    }

    private fun setAccountAuthenticatorResult(result: Bundle) {
        resultBundle = result
    }

    override fun onBackPressed() {
        // Steps back from the OTP view to the phone view; from the phone view the base handler runs.
        if (flipper.displayedChild > 0) flipper.showPrevious() else super.onBackPressed()
    }
}
