/*
 * Runs the device activation screen. On each resume it shows a spinner, asks the presenter for
 * non-cached data and listens for connectivity changes. If the answer holds an access token, the
 * token fields are stored in preferences and a fresh MainTabActivity task replaces this screen. If
 * the answer holds a code instead, the code is shown as a QR image and one character per cell, and
 * a timer calls the presenter's check every two seconds until onCheck delivers Info. onPause stops
 * the timer and the receiver, and the next onResume starts them again.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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

public class ActivateFragmentV1
        extends BaseFragment
        implements ActivateView {

    public static final String TAG = "ActivateFragmentV1";
    private ProgressWheel progress_wheel;
    private ImageView qrcode;
    private Button retry;
    private View error_view;
    /**
     * Holds the cells t1..t6 in display order, and onLoadData writes character i of the code into
     * element i.
     */
    private ArrayList<TextView> code = new ArrayList<TextView>();
    /**
     * The polling interval in milliseconds is used both as the first delay and as the period of
     * the check timer.
     */
    private static long UPDATE_PERIOD = 2000;
    private static long DELAY_UPDATE_PERIOD = 3000;
    @Inject
    PreferenceHelper preferences;

    public static ActivateFragmentV1 getNewInstance() {
        ActivateFragmentV1 fragment = new ActivateFragmentV1();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Filled in by the presenter binder's bind method, not by the constructor.
     */
    @InjectPresenter
    ActivatePresenter mPresenter;

    private Timer mTimerCounter;
    /**
     * TimerHandler is built with the fragment and binds to the looper of the constructing thread,
     * so ticks fired on the Timer's own thread run handleTimer there.
     */
    private TimerHandler mTimerHandler = new TimerHandler(this);
    private boolean first_request = true;
    private boolean connected = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so preferences is already set for anything the
        // base class starts during creation.
        App.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate savedInstanceState = " + savedInstanceState);
        first_request = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_activate_v1, container, false);
        progress_wheel = view.findViewById(R.id.progress_wheel);
        qrcode = view.findViewById(R.id.qrcode);
        qrcode.setVisibility(View.INVISIBLE);
        error_view = view.findViewById(R.id.error_view);
        error_view.setVisibility(View.GONE);
        retry = view.findViewById(R.id.retry);
        // The list is a field created once, while onCreateView can run again for the same
        // fragment, so old cells are dropped before the new ones are added.
        code.clear();
        code.add((TextView) view.findViewById(R.id.t1));
        code.add((TextView) view.findViewById(R.id.t2));
        code.add((TextView) view.findViewById(R.id.t3));
        code.add((TextView) view.findViewById(R.id.t4));
        code.add((TextView) view.findViewById(R.id.t5));
        code.add((TextView) view.findViewById(R.id.t6));
        initControls();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated savedInstanceState = " + savedInstanceState);
    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onStartRegister() {

    }

    private void initControls() {
        // If the fragment is detached, no retry listener is set.
        if (getActivity() == null) {
            return;
        }
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click while offline does nothing.
                if (isOnline(getActivity())) {
                    error_view.setVisibility(View.GONE);
                    progress_wheel.setVisibility(View.VISIBLE);
                    mPresenter.getData(false);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from scratch, and onPause undoes the timer and the receiver
        // registered here.
        progress_wheel.setVisibility(View.VISIBLE);
        mPresenter.getData(false);
        getActivity().registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while the screen is paused; the timer restarts only when new code data
        // arrives.
        cancelCounterTimer();
        // Unregistering throws if the receiver is not registered or the activity is gone, so the
        // exception is printed instead of propagated.
        try {
            getActivity().unregisterReceiver(mNetworkReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoadData(Info initInfo, boolean cache) {
        // This branch handles cached Info that already carries a non-empty access token: the token
        // fields are stored with a saveToken flag of false, the auth stage is set to 4 and the app
        // moves to the main screen.
        if (initInfo != null && cache && initInfo.getToken() != null && !TextUtils.isEmpty(initInfo.getToken().getAccess_token())) {
            App.info = initInfo;
            preferences.saveToken(initInfo.getToken().getAccess_token(), false);
            preferences.saveTokenExpires(initInfo.getToken().getExpires_in() ) ;
            preferences.saveTokenExpiresLong(initInfo.getToken().getExpires_in() ) ;
            preferences.saveRefreshToken(initInfo.getToken().getRefresh_token()) ;
            preferences.saveUserID(initInfo.getId()) ;
            preferences.setAuthComplete(4);
            Intent intent = new Intent(getActivity(), MainTabActivity.class);
            // NEW_TASK with CLEAR_TASK makes MainTabActivity the root of a fresh task, so Back
            // cannot return to activation.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finish();
        } else if (initInfo != null && !cache && !TextUtils.isEmpty(initInfo.getCode())) {
            // The timer starts before rendering, so polling runs even if QR encoding fails.
            initCounterTimer();
            String code_str = initInfo.getCode() ;
            if (!TextUtils.isEmpty(code_str) ) {
                genQR(code_str) ;
                for (int i = 0; i< code_str.length(); i++) {
                    code.get(i).setText(String.valueOf(code_str.charAt(i))) ;
                }
            }
            progress_wheel.setVisibility(View.GONE);
        } else if (initInfo != null && !cache && initInfo.getToken() != null && !TextUtils.isEmpty(initInfo.getToken().getAccess_token())) {
            App.info = initInfo;
            preferences.saveToken(initInfo.getToken().getAccess_token(), true);
            preferences.saveTokenExpires(initInfo.getToken().getExpires_in() ) ;
            preferences.saveTokenExpiresLong(initInfo.getToken().getExpires_in() ) ;
            preferences.saveRefreshToken(initInfo.getToken().getRefresh_token()) ;
            preferences.saveUserID(initInfo.getId()) ;
            preferences.setAuthComplete(4);
            Intent intent = new Intent(getActivity(), MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finish();
        }
        first_request = false;
    }

    @Override
    public void onNetworkError() {
        // A toast needs a context, so a detached fragment ignores the error.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), "Отсутствует соединение с интернетом.", Toast.LENGTH_LONG).show();
        progress_wheel.setVisibility(View.GONE);
        // Both the spinner and the error panel are hidden, so the toast is the only signal of the
        // failure.
        error_view.setVisibility(View.GONE);
    }

    @Override
    public void onError(ErrorItem error) {
        if (getActivity() == null) {
            return;
        }
        // A null error is ignored and leaves the spinner as it was.
        if (error == null) {
            return;
        }
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
        progress_wheel.setVisibility(View.GONE);
    }

    @Override
    public void onErrorForm(Form_error error) {

    }

    /**
     * Receives the result of a timer poll. Non-null Info is stored the same way as fresh-token
     * data and opens the main screen; the timer then stops in onPause when the activity finishes.
     * Null changes nothing, so polling continues.
     */
    @Override
    public void onCheck(Info info) {
        if (info != null) {
            App.info = info;
            preferences.saveToken(info.getToken().getAccess_token(), true) ;
            preferences.saveTokenExpires(info.getToken().getExpires_in() ) ;
            preferences.saveTokenExpiresLong(info.getToken().getExpires_in() ) ;
            preferences.saveRefreshToken(info.getToken().getRefresh_token()) ;
            preferences.saveUserID(info.getId()) ;
            preferences.setAuthComplete(4);
            Intent intent = new Intent(getActivity(), MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * This screen does not use this ActivateView callback or the ones that follow, so they are
     * left empty.
     */
    @Override
    public void onLoadProductsList(ProductsListResponse productsListResponse) {

    }

    @Override
    public void onLoadProductsListError(ErrorItem errorItem) {

    }

    @Override
    public void onLogin(LoginResponse loginResponse) {

    }

    @Override
    public void onRegistered(RegisterResponse registerResponse) {

    }

    @Override
    public void onUpdateUserName(UpdateUserNameResponse registerResponse) {

    }

    @Override
    public void onDeactivate(DeactivateResult deactivateResult) {

    }

    @Override
    public void onDeactivateError(ErrorItem errorItem) {

    }

    @Override
    public void onInit(Init init) {

    }

    private void initCounterTimer() {
        // The old timer is cancelled first, because onLoadData runs on every resume and reconnect
        // and would otherwise leave several timers polling at once.
        cancelCounterTimer();

        mTimerCounter = new Timer();
        mTimerCounter.scheduleAtFixedRate(new TimerTask() {
                                              @Override
                                              public void run() {
                                                  // The TimerTask runs on the Timer's thread, so it
                                                  // only posts a message and the handler does the
                                                  // work; the what value 1 is never inspected.
                                                  mTimerHandler.obtainMessage(1).sendToTarget();
                                              }
                                          }
                , UPDATE_PERIOD, UPDATE_PERIOD);
    }

    private void cancelCounterTimer() {
        if (mTimerCounter != null) {
            mTimerCounter.cancel();
            // Purge drops the cancelled tasks, and nulling the field makes a second cancel a
            // no-op.
            mTimerCounter.purge();
            mTimerCounter = null;
        }
    }

    /**
     * Being static, the handler holds no implicit reference to the fragment; the WeakReference
     * lets the fragment be collected while messages are pending.
     */
    static class TimerHandler extends Handler {

        private final WeakReference<ActivateFragmentV1> mFragment;

        TimerHandler(ActivateFragmentV1 service) {
            mFragment = new WeakReference<ActivateFragmentV1>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            ActivateFragmentV1 fragment = mFragment.get();
            // A tick that arrives after the fragment was collected is dropped.
            if (null != fragment) {
                fragment.handleTimer(msg);
            }
        }
    }

    private void handleTimer(Message msg) {
        Log.d(TAG, "handleTimer");
        // Each tick triggers one check, and the answer comes back through onCheck.
        mPresenter.check();
    }

    /**
     * One instance is kept so that onPause unregisters the same receiver onResume registered.
     */
    protected BroadcastReceiver mNetworkReceiver = new NetworkChangeReceiver();

    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.d(TAG, "onReceive");
            // When a connectivity change arrives online, the screen reloads as the retry button
            // does; when offline, only the spinner is hidden. A NullPointerException inside is
            // printed and swallowed.
            try {
                if (isOnline(context)) {
                    error_view.setVisibility(View.GONE);
                    progress_wheel.setVisibility(View.VISIBLE);
                    mPresenter.getData(false);
                } else {
                    progress_wheel.setVisibility(View.GONE);
                    error_view.setVisibility(View.GONE);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Encodes contents as a QR code of the given pixel size, here 200 by 200. A margin of 0
     * removes the blank border around the code, and the method returns null when the writer
     * rejects the input.
     */
    public static Bitmap encodeAsBitmap(String contents, int width, int height) {
        BitMatrix result;
        try {
            Map<EncodeHintType, Object> hintMap = new EnumMap<>(EncodeHintType.class);
            hintMap.put(EncodeHintType.MARGIN, 0);
            result = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, width, height, hintMap);
        } catch (IllegalArgumentException iae) {
            return null;
        } catch (WriterException e) {
            return null;
        }
        BarcodeEncoder encoder = new BarcodeEncoder();
        return encoder.createBitmap(result);
    }

    private void genQR(String stringForSize) {
        qrcode.getMeasuredWidth();
        try {
            // The bitmap is always 200 by 200 pixels, whatever the size of the view.
            Bitmap bitmap = encodeAsBitmap(stringForSize, 200, 200);
            qrcode.setImageBitmap(bitmap);
            qrcode.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Returns true only when there is an active network that reports itself connected; a
     * NullPointerException, for example from a null context, yields false.
     */
    private boolean isOnline(Context context) {
        NetworkInfo netInfo = null ;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            netInfo = cm.getActiveNetworkInfo();
            return (netInfo != null && netInfo.isConnected());
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return false ;
    }
}
