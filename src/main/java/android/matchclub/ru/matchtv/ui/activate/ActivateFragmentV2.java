/*
 * Runs an activation screen with two ways to sign in. The first shows a code as six text views and
 * as a QR image. The second takes a phone number and asks GidSdk for a one-time password. On
 * resume the fragment asks the presenter for data. A reply carrying a code starts a timer that
 * calls the presenter's check every three seconds. A reply or check that carries a token stores it
 * in preferences and restarts the app at MainTabActivity. A connectivity receiver, registered from
 * onResume to onPause, reloads the data when the network comes back.
 */
package android.matchclub.ru.matchtv.ui.activate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.Form_error;
import android.matchclub.ru.matchtv.rest.model.Info;
import android.matchclub.ru.matchtv.rest.model.LoginResponse;
import android.matchclub.ru.matchtv.rest.model.activate.DeactivateResult;
import android.matchclub.ru.matchtv.rest.model.activate.RegisterResponse;
import android.matchclub.ru.matchtv.rest.model.activate.UpdateUserNameResponse;
import android.matchclub.ru.matchtv.rest.model.init.Init;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.ui.base.BaseFragment;
import android.matchclub.ru.matchtv.ui.main.MainTabActivity;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.widgets.phone_mask.MaskedEditText;
import android.matchclub.ru.matchtv.widgets.pinedittextfield.LinePinField;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ru.ralveto.sdk.GidSdk;
import ru.ralveto.sdk.anchor.GidSkdExtensionsKt;
import ru.ralveto.sdk.objects.LoginOtpInfo;
import ru.ralveto.sdk.objects.PhoneInfo;
import ru.ralveto.sdk.objects.RegistrationOtpInfo;

public class ActivateFragmentV2 extends BaseFragment implements ActivateView {

	public static final String TAG = "ActivateFragmentV2";

	/**
	 * Filled by ActivateFragmentV2$$PresentersBinder, which creates a fresh ActivatePresenter.
	 */
	@InjectPresenter
	ActivatePresenter mPresenter;

	private ProgressWheel progress_wheel;
	private ImageView qrcode;
	private Timer mTimerCounter;
	/**
	 * Polling interval in milliseconds, used both as the first delay and as the repeat period.
	 */
	private static long UPDATE_PERIOD = 3000;
	private static long DELAY_UPDATE_PERIOD = 3000;
	/**
	 * Takes timer ticks from the Timer thread onto the looper of the thread that built the
	 * fragment, and holds the fragment only weakly.
	 */
	private TimerHandler mTimerHandler = new TimerHandler(this);
	private boolean first_request = true;
	private Runnable previewRunnable;
	private Handler previewHandler = new Handler();
	private Button btnRetry;
	private TextView errorPhone, errorPin;
	@Inject
	PreferenceHelper preferences;
	private CountDownTimer countDownTimer;
	/**
	 * Length of the retry countdown in seconds; it is replaced by the SDK's wait time before each
	 * initTimer.
	 */
	private int timeleft = 60;
	private MaskedEditText phone;
	private LinePinField pin;
	private View phone_layout, pin_layout;
	/**
	 * Holds the digit views t1 to t6; onLoadData writes code character i into element i.
	 */
	private ArrayList<TextView> code = new ArrayList<TextView>();
	private boolean connected = true;
	/**
	 * Receives broadcasts only while the fragment is resumed.
	 */
	protected BroadcastReceiver mNetworkReceiver = new NetworkChangeReceiver();

	public ActivateFragmentV2() {
		// Required empty public constructor
	}

	public static ActivateFragmentV2 getNewInstance() {
		ActivateFragmentV2 f = new ActivateFragmentV2();
		// The arguments bundle stays empty, and nothing in this class reads from it.
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection runs before super.onCreate so that preferences is set before the later
		// lifecycle callbacks that store tokens.
		App.getAppComponent().inject(this);
		super.onCreate(savedInstanceState);

		Log.d(TAG, "onCreate savedInstanceState = " + savedInstanceState);

		first_request = true;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		Log.d(TAG, "onCreateView");

		View v = inflater.inflate(R.layout.fragment_activate_v2, container, false);

		progress_wheel = (ProgressWheel) v.findViewById(R.id.progress_wheel);
		qrcode = (ImageView) v.findViewById(R.id.qrcode);
		// INVISIBLE keeps the QR image's space in the layout until genQR shows a bitmap.
		qrcode.setVisibility(View.INVISIBLE);

		phone = (MaskedEditText) v.findViewById(R.id.phone);
		phone_layout = v.findViewById(R.id.phone_layout);
		pin_layout = v.findViewById(R.id.pin_layout);

		pin = (LinePinField) v.findViewById(R.id.pin);
		btnRetry = (Button) v.findViewById(R.id.btnRetry);
		errorPhone = (TextView) v.findViewById(R.id.errorPhone);
		errorPin = (TextView) v.findViewById(R.id.errorPin);

		errorPhone.setVisibility(View.INVISIBLE);
		errorPin.setVisibility(View.INVISIBLE);

		phone_layout.setVisibility(View.VISIBLE);
		// The screen starts on the phone step; the checkPhone callbacks swap in pin_layout.
		pin_layout.setVisibility(View.GONE);

		// Cleared first so that a recreated view does not add six more views after the stale ones,
		// since onLoadData indexes from zero.
		code.clear();
		code.add((TextView) v.findViewById(R.id.t1));
		code.add((TextView) v.findViewById(R.id.t2));
		code.add((TextView) v.findViewById(R.id.t3));
		code.add((TextView) v.findViewById(R.id.t4));
		code.add((TextView) v.findViewById(R.id.t5));
		code.add((TextView) v.findViewById(R.id.t6));

		// Called after the views are found, because the listeners use phone and errorPhone.
		initControls();

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Log.d(TAG, "onActivityCreated savedInstanceState = " + savedInstanceState);
	}

	private void initControls() {
		if (getActivity() == null) {
			return;
		}

		phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Only editor action id 4 starts the phone check; any other action returns false
				// and keeps the default handling.
				if (actionId == 4) {
					checkPhone(phone.getText().toString());
					return true;
				}
				return false;
			}
		});

		phone.setTextColor(getResources().getColor(R.color.white));
		phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					// The phone error hides once the text reaches 11 characters; shorter text
					// leaves it as it is.
					if (s.length() >= 11) {
						errorPhone.setVisibility(View.GONE);
					}
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();

		// The spinner stays until the code branch of onLoadData, onError or onNetworkError hides
		// it.
		progress_wheel.setVisibility(View.VISIBLE);

		mPresenter.getData(false);

		getActivity().registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public class NetworkChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			Log.d(TAG, "onReceive");
			// Any connectivity change reloads the data when online and only hides the spinner when
			// offline; a NullPointerException is printed and ignored.
			try {
				if (isOnline(context)) {
					progress_wheel.setVisibility(View.VISIBLE);
					mPresenter.getData(false);
				} else {
					progress_wheel.setVisibility(View.GONE);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public void onPause() {
		super.onPause();

		// Stops polling so that check is not called while paused; the next code reply starts it
		// again.
		cancelCounterTimer();

		// Unregistering a receiver that is not registered throws IllegalArgumentException, which
		// is caught here.
		try {
			getActivity().unregisterReceiver(mNetworkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		// Stops the retry countdown so its ticks no longer touch btnRetry after the view is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onStartLoad() {

	}

	@Override
	public void onLoadData(Info r, boolean confirm) {
		if (r != null) {
			if (confirm && r.getToken() != null && !TextUtils.isEmpty(r.getToken().getAccess_token())) {
				// Stores the token, its expiry in two forms, the refresh token and the user id,
				// then sets auth state 4 before leaving the screen.
				App.info = r;
				// запомним access_token
				preferences.saveToken(r.getToken().getAccess_token(), true);
				preferences.saveTokenExpires(r.getToken().getExpires_in());
				preferences.saveTokenExpiresLong(r.getToken().getExpires_in());
				preferences.saveRefreshToken(r.getToken().getRefresh_token());
				preferences.saveUserID(r.getId());
				preferences.setAuthComplete(4);

				Intent i = new Intent(getActivity(), MainTabActivity.class);
				// NEW_TASK together with CLEAR_TASK replaces the whole task, so Back cannot return
				// to activation.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				getActivity().finish();
			} else if (!confirm && !TextUtils.isEmpty(r.getCode())) {
				// A new code restarts polling, and initCounterTimer cancels the old timer first so
				// only one runs.
				initCounterTimer();

				if (!TextUtils.isEmpty(r.getCode())) {
					genQR(r.getCode());

					// Character i goes to view i, so the code is expected to have at most six
					// characters.
					for (int i = 0; i < r.getCode().length(); i++) {
						code.get(i).setText(String.valueOf(r.getCode().charAt(i)));
					}
				}

				progress_wheel.setVisibility(View.GONE);
			} else if (!confirm && r.getToken() != null && !TextUtils.isEmpty(r.getToken().getAccess_token())) {
				App.info = r;
				// запомним access_token
				preferences.saveToken(r.getToken().getAccess_token(), true);
				preferences.saveTokenExpires(r.getToken().getExpires_in());
				preferences.saveTokenExpiresLong(r.getToken().getExpires_in());
				preferences.saveRefreshToken(r.getToken().getRefresh_token());
				preferences.saveUserID(r.getId());
				preferences.setAuthComplete(4);

				Intent i = new Intent(getActivity(), MainTabActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				getActivity().finish();
			}
		}
		// Cleared after every reply, including a null one.
		first_request = false;
	}

	@Override
	public void onError(ErrorItem e) {
		// Errors are ignored once the fragment is detached or when no item is given.
		if (getActivity() == null || e == null) {
			return;
		}

		Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();

		progress_wheel.setVisibility(View.GONE);
	}

	@Override
	public void onNetworkError() {
		if (getActivity() == null) {
			return;
		}

		Toast.makeText(getActivity(), "Отсутствует соединение с интернетом.", Toast.LENGTH_LONG).show();

		progress_wheel.setVisibility(View.GONE);
	}

	@Override
	public void onCheck(Info r) {
		if (r != null) {
			App.info = r;
			// запомним access_token
			preferences.saveToken(r.getToken().getAccess_token(), true);
			preferences.saveTokenExpires(r.getToken().getExpires_in());
			preferences.saveTokenExpiresLong(r.getToken().getExpires_in());
			preferences.saveRefreshToken(r.getToken().getRefresh_token());
			preferences.saveUserID(r.getId());
			preferences.setAuthComplete(4);

			Intent i = new Intent(getActivity(), MainTabActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			getActivity().finish();
		}
	}

	private void initCounterTimer() {
		cancelCounterTimer();

		mTimerCounter = new Timer();
		// Fixed rate: the first run is after UPDATE_PERIOD, then one every UPDATE_PERIOD, so ticks
		// fall at 3 s, 6 s, 9 s and so on. The task runs on the Timer's own thread, so it only
		// posts message 1, and the presenter call happens on the handler's thread.
		mTimerCounter.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				mTimerHandler.obtainMessage(1).sendToTarget();
			}
		}, UPDATE_PERIOD, UPDATE_PERIOD);
	}

	private void cancelCounterTimer() {
		if (mTimerCounter != null) {
			// purge drops cancelled tasks, and setting the field to null lets onPause and
			// initCounterTimer call this again harmlessly.
			mTimerCounter.cancel();
			mTimerCounter.purge();
			mTimerCounter = null;
		}
	}

	@SuppressWarnings("unused")
	static class TimerHandler extends Handler {
		private final WeakReference<ActivateFragmentV2> mFragment;

		TimerHandler(ActivateFragmentV2 fragment) {
			mFragment = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			ActivateFragmentV2 Fragment = mFragment.get();
			if (Fragment != null) {
				Fragment.handleTimer(msg);
			}
		}
	}

	private void handleTimer(Message msg) {
		Log.d(TAG, "handleTimer");
		mPresenter.check();
	}

	/**
	 * Encodes the text as a QR matrix with zero margin and turns it into a bitmap. It returns null
	 * when the writer rejects the arguments or fails to encode.
	 */
	public static Bitmap encodeAsBitmap(String contents, int width, int height) {
		BitMatrix result;
		try {
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.MARGIN, 0);

			MultiFormatWriter writer = new MultiFormatWriter();
			result = writer.encode(contents, BarcodeFormat.QR_CODE, width, height, hints);
		} catch (IllegalArgumentException iae) {

			return null;
		} catch (WriterException e) {
			return null;
		}
		BarcodeEncoder enc = new BarcodeEncoder();
		return enc.createBitmap(result);
	}

	private void genQR(String token) {

		int smallerDimension = qrcode.getMeasuredWidth();

		try {
			// Always 200 by 200 pixels; a null bitmap leaves the ImageView empty but still makes
			// it visible.
			Bitmap bitmap = encodeAsBitmap(token, 200, 200);
			qrcode.setImageBitmap(bitmap);
			qrcode.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}


	/**
	 * Strips spaces and asks GidSdk about the number with a "+" prefix. A known number then gets a
	 * login OTP request and any other a registration OTP request, both sent with the stripped
	 * number without "+". The method always returns false, and the editor listener ignores that
	 * value.
	 */
	private boolean checkPhone(String phone) {

		phone = phone.replace(" ", "");
		GidSdk gidSdk = GidSdk.INSTANCE;
		String finalPhone = phone;
		GidSkdExtensionsKt.checkPhone(gidSdk, "+" + phone, new Function2<PhoneInfo, Throwable, Unit>() {
			@Override
			public Unit invoke(PhoneInfo phoneInfo, Throwable throwable) {

				// A null info shows the phone error and ends the flow; throwable is not looked at
				// on this path.
				if (phoneInfo == null) { // wrong
					errorPhone.setVisibility(View.VISIBLE);
					return null;
				}

				Log.d(TAG, "phoneInfo = " + phoneInfo.getSuccess());
				Log.d(TAG, "throwable = " + throwable);
				Log.d(TAG, "phone = " + finalPhone);

				if (phoneInfo.getSuccess()) {
					GidSkdExtensionsKt.requestLoginOtp(gidSdk, finalPhone, new Function2<LoginOtpInfo, Throwable, Unit>() {
						@Override
						public Unit invoke(LoginOtpInfo loginOtpInfo, Throwable throwable) {
							// On failure the stack trace is printed and the phone form stays on
							// screen.
							if (throwable != null) {
								throwable.printStackTrace();
							} else {
								phone_layout.setVisibility(View.GONE);
								pin_layout.setVisibility(View.VISIBLE);

								// The SDK's wait time drives the retry countdown: for example, 60
								// seconds becomes a 60000 ms countdown.
								timeleft = loginOtpInfo.getWaitSeconds();
								initTimer();
							}
							return null;
						}
					});

				} else {
					GidSkdExtensionsKt.requestRegisterOtp(gidSdk, finalPhone, new Function2<RegistrationOtpInfo, Throwable, Unit>() {
						@Override
						public Unit invoke(RegistrationOtpInfo registrationOtpInfo, Throwable throwable) {

							// A failed request leaves registrationOtpInfo null and is ignored here.
							if (registrationOtpInfo == null) {
								return null;
							}
							phone_layout.setVisibility(View.GONE);
							pin_layout.setVisibility(View.VISIBLE);

							timeleft = registrationOtpInfo.getWaitSeconds();
							initTimer();
							return null;
						}
					});
				}

				return null;
			}
		});

		return false;
	}


	private void initTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

		// Counts timeleft seconds in one-second ticks after cancelling any earlier countdown. With
		// timeleft 45 the button shows the formatted remaining time and stays disabled, then after
		// 45 s it shows request_pin and is enabled.
		countDownTimer = new CountDownTimer(timeleft * 1000, 1000) {

			public void onTick(long millisUntilFinished) {


				btnRetry.setText(getString(R.string.request_pin_time, DateUtilsEx.secondsToMSForm(millisUntilFinished)));
				btnRetry.setEnabled(false);

			}

			public void onFinish() {
				Log.d(TAG, "timer onFinish");

				countDownTimer.cancel();
				// Cleared so that onDestroyView and the next initTimer see no countdown running.
				countDownTimer = null;

				btnRetry.setText(getString(R.string.request_pin));
				btnRetry.setEnabled(true);
			}
		}.start();

	}

	private boolean isOnline(Context context) {
		boolean connected = false;
		try {
			// True only when an active network exists and reports itself connected; a
			// NullPointerException, such as from a null ConnectivityManager, gives false.
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			connected = activeNetwork != null && activeNetwork.isConnected();
			return connected;
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return connected;
	}

	/**
	 * The remaining ActivateView callbacks are not used by this screen and do nothing.
	 */
	@Override
	public void onInit(Init r) {

	}

	@Override
	public void onLogin(LoginResponse r) {

	}

	@Override
	public void onErrorForm(Form_error r) {

	}

	@Override
	public void onStartRegister() {

	}

	@Override
	public void onRegistered(RegisterResponse r) {

	}

	@Override
	public void onDeactivate(DeactivateResult r) {

	}

	@Override
	public void onDeactivateError(ErrorItem r) {

	}

	@Override
	public void onUpdateUserName(UpdateUserNameResponse r) {

	}
	@Override
	public void onLoadProductsList(ProductsListResponse r) {
	}

	@Override
	public void onLoadProductsListError(ErrorItem r) {
	}

}
