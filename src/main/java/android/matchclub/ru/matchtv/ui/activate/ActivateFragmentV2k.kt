/*
 * Runs two login paths on one screen and leaves through one exit. onResume asks the presenter for
 * data; onLoadData either logs in at once when the answer already carries an access token or shows
 * the code and starts a self-repeating poll of check. The phone path runs checkPhone, requestOtp,
 * onOtpSent, then the pin watcher's sendPin, and ends in authSmart. Both paths reach onLoggedIn,
 * which the loggedIn flag lets save and navigate only once, while the poll, the countdown and the
 * binding are cleared by the lifecycle steps.
 */
package android.matchclub.ru.matchtv.ui.activate

import android.app.Activity
import android.content.Intent
import android.matchclub.ru.matchtv.App
import android.matchclub.ru.matchtv.R
import android.matchclub.ru.matchtv.databinding.FragmentActivateV2Binding
import android.matchclub.ru.matchtv.preferences.PreferenceHelper
import android.matchclub.ru.matchtv.rest.model.ErrorItem
import android.matchclub.ru.matchtv.rest.model.Form_error
import android.matchclub.ru.matchtv.rest.model.Info
import android.matchclub.ru.matchtv.rest.model.LoginResponse
import android.matchclub.ru.matchtv.rest.model.TokenGid
import android.matchclub.ru.matchtv.rest.model.activate.DeactivateResult
import android.matchclub.ru.matchtv.rest.model.activate.RegisterResponse
import android.matchclub.ru.matchtv.rest.model.activate.UpdateUserNameResponse
import android.matchclub.ru.matchtv.rest.model.init.Init
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse
import android.matchclub.ru.matchtv.ui.base.BaseFragment
import android.matchclub.ru.matchtv.ui.main.MainTabV1Activity
import android.matchclub.ru.matchtv.utils.DateUtilsEx
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import ru.ralveto.sdk.GidSdk
import ru.ralveto.sdk.anchor.authOtp
import ru.ralveto.sdk.anchor.checkPhone
import ru.ralveto.sdk.anchor.requestLoginOtp
import ru.ralveto.sdk.anchor.requestRegisterOtp
import ru.ralveto.sdk.objects.GidAccount
import javax.inject.Inject

/**
 * Login screen of ActivateActivity: the activation code (text and QR) for confirming on the site,
 * polled until the device is logged in, and the phone sign-in through the GID SDK with a one-time
 * code whose tokens log the device in through ActivatePresenter.authSmart. Where it goes after the
 * login depends on the launch type: 0 the main tabs, 1 back to the caller, 2 the purchase of the
 * given products, 3 the given channel, 4 back to the caller with the strategy as result code.
 */
class ActivateFragmentV2k : BaseFragment(), ActivateView {

    @JvmField
    @InjectPresenter
    var mPresenter: ActivatePresenter? = null

    /**
     * Filled by the app component in onCreate; onLoggedIn reads it with !!, so it must be set by
     * then.
     */
    @JvmField
    @Inject
    var preferences: PreferenceHelper? = null

    /**
     * Lives from onCreateView to onDestroyView; SDK callbacks, the poll and presenter answers can
     * land outside that span, so each use goes through ?. or returns early.
     */
    private var binding: FragmentActivateV2Binding? = null
    /**
     * Read once from the arguments: type picks the exit in onLoggedIn, productId and eventId serve
     * only type 2, channelId type 3 and strategy type 4.
     */
    private var type = 0
    private var productId: ArrayList<Int>? = null
    private var eventId = 0
    private var channelId = 0
    private var strategy = 0

    /** Digits of the phone the one-time code was sent to, and the SDK's id of that code. */
    private var phoneNumber: String? = null
    private var otpSid: String? = null
    /**
     * The running retry countdown or null; it is cancelled before a new one, on return to the
     * phone and in onDestroyView, because its callbacks write to the binding it captured.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set on the first login, so a poll answer and a phone login that both arrive save the tokens
     * and finish the activity only once.
     */
    private var loggedIn = false

    private val handler = Handler(Looper.getMainLooper())
    /**
     * After each check the runnable posts itself again, so it repeats until removeCallbacks;
     * onPause and onLoggedIn remove it, and each new code from onLoadData removes it before
     * posting it afresh.
     */
    private val poll = object : Runnable {
        override fun run() {
            mPresenter?.check()
            handler.postDelayed(this, UPDATE_PERIOD)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        App.getAppComponent().inject(this)
        super.onCreate(savedInstanceState)
        // Without arguments every value falls back to its default: type 0 leads to the main tabs,
        // productId is null, and the ids and strategy are 0.
        val args = arguments ?: Bundle()
        type = args.getInt(TYPE, 0)
        productId = args.getIntegerArrayList(ActivateActivity.PRODUCT_ID)
        eventId = args.getInt(ActivateActivity.EVENT_ID, 0)
        channelId = args.getInt(CHANNEL_ID, 0)
        strategy = args.getInt(ActivateActivity.STRATEGY, 0)
        Log.d(TAG, "onCreate type = $type")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentActivateV2Binding.inflate(inflater, container, false)
        binding = b
        b.qrcode.visibility = View.INVISIBLE
        b.errorPhone.visibility = View.INVISIBLE
        b.errorPin.visibility = View.INVISIBLE
        showPhone()

        b.back.setOnClickListener { activity?.onBackPressed() }
        b.btnNext.setOnClickListener { checkPhone(b.phone.text.toString()) }
        b.phone.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                checkPhone(b.phone.text.toString())
                true
            } else false
        }
        b.phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The raw text length counts spaces too, so the error stays while the text has ten
                // characters or fewer and the eleventh hides it.
                if (s != null && s.length >= 11) b.errorPhone.visibility = View.INVISIBLE
            }
        })
        b.pin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Any edit hides the error, and the code is sent only when the length is exactly
                // PIN_LENGTH: the sixth character sends it, a seventh does not, and deleting one
                // and retyping it sends again.
                b.errorPin.visibility = View.INVISIBLE
                if (s != null && s.length == PIN_LENGTH) sendPin(s.toString())
            }
        })
        // Retry repeats the whole check with the stored digits, which leads to a fresh code
        // request; before a check succeeds phoneNumber is null and the button does nothing.
        b.btnRetry.setOnClickListener { phoneNumber?.let { checkPhone(it) } }
        b.btnSkip.setOnClickListener { skip() }
        return b.root
    }

    override fun onResume() {
        super.onResume()
        binding?.progressWheel?.visibility = View.VISIBLE
        // Every resume asks for a fresh code; polling starts once it shows.
        mPresenter?.getData(false)
    }

    override fun onPause() {
        super.onPause()
        // Polling stops while the screen is hidden; the next onResume asks for a code again and
        // onLoadData restarts it.
        handler.removeCallbacks(poll)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
        countDownTimer = null
        binding = null
    }

    /** Back from the one-time code returns to the phone; otherwise back leaves the screen. */
    override fun onBackPressed(): Boolean {
        val b = binding ?: return true
        if (b.pinLayout.visibility == View.VISIBLE) {
            showPhone()
            return false
        }
        return true
    }

    private fun showPhone() {
        val b = binding ?: return
        // Clearing the pin fires its watcher, which hides the pin error; with zero characters
        // nothing is sent.
        countDownTimer?.cancel()
        countDownTimer = null
        b.phoneLayout.visibility = View.VISIBLE
        b.pinLayout.visibility = View.GONE
        b.pin.setText("")
        b.phone.requestFocus()
    }

    // ------------------------------------------------------------------ phone and one-time code

    /** Spaces of the typed number are dropped; the check gets it with "+", the code requests without. */
    private fun checkPhone(typed: String) {
        // Only spaces are removed: for "12 34" the check gets "+1234", while phoneNumber and the
        // code request keep "1234"; an empty result shows the error without calling the SDK.
        val phone = typed.replace(" ", "")
        if (phone.isEmpty()) {
            binding?.errorPhone?.visibility = View.VISIBLE
            return
        }
        // A null phoneInfo shows the error; otherwise the digits are stored first, as onOtpSent,
        // sendPin and retry read them, and success picks a login or registration code.
        GidSdk.checkPhone("+$phone") { phoneInfo, throwable ->
            if (phoneInfo == null) {
                Log.d(TAG, "checkPhone error = $throwable")
                binding?.errorPhone?.visibility = View.VISIBLE
            } else {
                phoneNumber = phone
                requestOtp(phone, phoneInfo.success)
            }
        }
    }

    /** A known number gets a login code, a new one a registration code. */
    private fun requestOtp(phone: String, known: Boolean = true) {
        if (known) {
            GidSdk.requestLoginOtp(phone) { info, throwable ->
                if (info == null) onOtpRefused(throwable) else onOtpSent(info.otpSid, info.waitSeconds)
            }
        } else {
            GidSdk.requestRegisterOtp(phone) { info, throwable ->
                if (info == null) onOtpRefused(throwable) else onOtpSent(info.otpSid, info.waitSeconds)
            }
        }
    }

    private fun onOtpRefused(throwable: Throwable?) {
        Log.d(TAG, "otp error = $throwable")
        binding?.errorPhone?.visibility = View.VISIBLE
    }

    private fun onOtpSent(sid: String, waitSeconds: Int) {
        val b = binding ?: return
        otpSid = sid
        b.phoneLayout.visibility = View.GONE
        b.pinLayout.visibility = View.VISIBLE
        b.pinPhone.text = "+$phoneNumber"
        b.pin.setText("")
        b.pin.requestFocus()
        initTimer(waitSeconds)
    }

    private fun sendPin(pin: String) {
        // Both the digits and the code's sid must be known; without either the typed code is
        // ignored.
        val phone = phoneNumber ?: return
        val sid = otpSid ?: return
        binding?.progressWheel?.visibility = View.VISIBLE
        GidSdk.authOtp(phone, pin, sid) { account, throwable ->
            if (account == null) {
                Log.d(TAG, "authOtp error = $throwable")
                binding?.progressWheel?.visibility = View.GONE
                binding?.errorPin?.visibility = View.VISIBLE
            } else {
                // On success the progress wheel stays visible; the presenter's answer to authSmart
                // decides what happens next.
                mPresenter?.authSmart(tokenOf(account))
            }
        }
    }

    private fun tokenOf(account: GidAccount): TokenGid {
        val token = TokenGid()
        token.access_token = account.token.accessToken
        token.refresh_token = account.token.refreshToken
        // The SDK's expiry becomes text because TokenGid keeps every value as a String; scope is
        // left unset.
        token.expires_in = account.token.expiresIn.toString()
        token.id_token = account.token.idToken
        token.token_type = account.token.tokenType
        return token
    }

    /** The retry button stays disabled, counting down, until a new code may be asked for. */
    private fun initTimer(seconds: Int) {
        countDownTimer?.cancel()
        val b = binding ?: return
        // The total is seconds times 1000, ticking each second: 60 seconds gives 60000 ms and
        // about one label update per second, each showing the time left as formatted by
        // DateUtilsEx.
        countDownTimer = object : CountDownTimer(seconds * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                b.btnRetry.text = getString(R.string.request_pin_time, DateUtilsEx.secondsToMSForm(millisUntilFinished))
                b.btnRetry.isEnabled = false
            }

            override fun onFinish() {
                countDownTimer = null
                b.btnRetry.setText(R.string.request_pin)
                b.btnRetry.isEnabled = true
            }
        }.start()
    }

    // ------------------------------------------------------------------ activation code

    override fun onStartLoad() {}

    override fun onLoadData(info: Info?, fromServer: Boolean) {
        val b = binding ?: return
        // A null answer changes nothing, and one with neither a token nor a code leaves the
        // progress wheel showing.
        if (info == null) return
        if (info.token != null && !TextUtils.isEmpty(info.token.access_token)) {
            onLoggedIn(info)
        } else if (!TextUtils.isEmpty(info.code)) {
            val code = info.code
            b.qrcode.setImageBitmap(BarcodeEncoder().encodeBitmap(code, BarcodeFormat.QR_CODE, 200, 200))
            b.qrcode.visibility = View.VISIBLE
            val cells = listOf(b.t1, b.t2, b.t3, b.t4, b.t5, b.t6)
            // One character per cell: a four-character code fills four cells and clears the last
            // two, and characters past the sixth appear only in the QR image.
            for (i in cells.indices) cells[i].text = if (i < code.length) code[i].toString() else ""
            b.progressWheel.visibility = View.GONE
            // Removing before posting keeps a single poll chain however often a code arrives; the
            // first check comes UPDATE_PERIOD later.
            handler.removeCallbacks(poll)
            handler.postDelayed(poll, UPDATE_PERIOD)
        }
    }

    /** The poll's answer and the phone login's: a token means the device is logged in. */
    override fun onCheck(info: Info?) {
        if (info?.token != null && !TextUtils.isEmpty(info.token.access_token)) onLoggedIn(info)
    }

    private fun onLoggedIn(info: Info) {
        // Without an activity it returns before setting loggedIn, so a later answer can still
        // complete the login.
        val activity = activity ?: return
        if (loggedIn) return
        loggedIn = true
        handler.removeCallbacks(poll)
        App.info = info
        val prefs = preferences!!
        prefs.saveToken(info.token.access_token, true)
        prefs.saveTokenExpires(info.token.expires_in)
        prefs.saveTokenExpiresLong(info.token.expires_in)
        prefs.saveRefreshToken(info.token.refresh_token)
        prefs.saveUserID(info.id)
        prefs.setAuthComplete(4)
        // Type 1 and any unknown type fall to RESULT_OK, and type 4 returns strategy itself as the
        // result code; every branch ends in finish below, even after starting another screen.
        when (type) {
            0 -> openMain(activity)
            // The target is started by class name, with the product list and event id under the
            // same keys this fragment read them from.
            2 -> startActivity(Intent().setClassName(activity, PURCHASE_SCREEN)
                .putExtra(ActivateActivity.PRODUCT_ID, productId).putExtra(ActivateActivity.EVENT_ID, eventId))
            3 -> startActivity(Intent().setClassName(activity, CHANNEL_SCREEN)
                .putExtra("channel", channelId).putExtra("purchase", 0))
            4 -> activity.setResult(strategy)
            else -> activity.setResult(Activity.RESULT_OK)
        }
        activity.finish()
    }

    /** Skipping the login enters the app without an account from the start; elsewhere it leaves. */
    private fun skip() {
        val activity = activity ?: return
        // Only type 0 opens the main tabs; every type finishes the activity.
        if (type == 0) openMain(activity)
        activity.finish()
    }

    private fun openMain(activity: Activity) {
        val i = Intent(activity, MainTabV1Activity::class.java)
        // These flags clear the task, so the main tabs become its only activity and back does not
        // return to this screen.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(i)
    }

    override fun onError(errorItem: ErrorItem?) {
        if (activity == null || errorItem == null) return
        Toast.makeText(activity, errorItem.message, Toast.LENGTH_LONG).show()
        binding?.progressWheel?.visibility = View.GONE
    }

    override fun onNetworkError() {
        if (activity == null) return
        Toast.makeText(activity, "Отсутствует соединение с интернетом.", Toast.LENGTH_LONG).show()
        binding?.progressWheel?.visibility = View.GONE
    }

    override fun onDeactivate(data: DeactivateResult?) {}
    override fun onDeactivateError(errorItem: ErrorItem?) {}
    override fun onStartRegister() {}
    override fun onRegistered(result: RegisterResponse?) {}
    override fun onErrorForm(form_error: Form_error?) {}
    override fun onLogin(data: LoginResponse?) {}
    override fun onUpdateUserName(data: UpdateUserNameResponse?) {}
    override fun onInit(init: Init?) {}
    override fun onLoadProductsList(response: ProductsListResponse?) {}
    override fun onLoadProductsListError(errorItem: ErrorItem?) {}

    companion object {
        const val TAG = "ActivateFragmentV2k"
        private const val TYPE = "type"
        private const val CHANNEL_ID = "channel_id"
        private const val PIN_LENGTH = 6
        /**
         * After the login type 2 goes on to the purchase of its products (the extras of
         * PurchaseActivityV2.start), type 3 to its channel (those of PlaybackActivityV1.start);
         * named, as those screens come with the purchase and player parts.
         */
        private const val PURCHASE_SCREEN = "android.matchclub.ru.matchtv.ui.purchase_v2.PurchaseActivityV2"
        private const val CHANNEL_SCREEN = "android.matchclub.ru.matchtv.ui.playerV2.player.PlaybackActivityV1"
        /** Delay and period of the activation poll, in milliseconds. */
        private const val UPDATE_PERIOD = 3000L

        /**
         * Each factory stores type with only the extras its exit reads: getNewInstance2 serves
         * type 2, getNewInstance3 type 3 and getNewInstance4 type 4; everything else reads as its
         * default.
         */
        fun getNewInstance(type: Int): ActivateFragmentV2k = create(Bundle().apply { putInt(TYPE, type) })

        fun getNewInstance2(type: Int, product_id: ArrayList<Int>?, event_id: Int): ActivateFragmentV2k =
            create(Bundle().apply {
                putInt(TYPE, type)
                putIntegerArrayList(ActivateActivity.PRODUCT_ID, product_id)
                putInt(ActivateActivity.EVENT_ID, event_id)
            })

        fun getNewInstance3(type: Int, channel_id: Int): ActivateFragmentV2k =
            create(Bundle().apply {
                putInt(TYPE, type)
                putInt(CHANNEL_ID, channel_id)
            })

        fun getNewInstance4(type: Int, strategy: Int): ActivateFragmentV2k =
            create(Bundle().apply {
                putInt(TYPE, type)
                putInt(ActivateActivity.STRATEGY, strategy)
            })

        private fun create(args: Bundle): ActivateFragmentV2k {
            val f = ActivateFragmentV2k()
            f.arguments = args
            return f
        }
    }
}
