/*
 * Lets the user type a code of up to six characters and log in with it. The IME done action, a
 * hardware Enter key-down and the next button all call sendPinCode, which checks that the field is
 * non-empty, shows the progress wheel and calls mPresenter.login. The presenter answers through
 * ActivateView callbacks. onLogin stores the token data, the user id and an auth state, then
 * restarts into MainTabActivity as a new task. The error callbacks stop the progress wheel, and
 * the error and network callbacks also show a toast. The remaining view callbacks are empty here.
 */
package android.matchclub.ru.matchtv.ui.activate;

import android.content.Context;
import android.content.Intent;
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
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.pnikosis.materialishprogress.ProgressWheel;

import javax.inject.Inject;

public class ActivateFragmentCode extends BaseFragment
        implements ActivateView {
    public final static String TAG = "ActivateFragmentCode";

    /**
     * Bound by Moxy through ActivateFragmentCode$$PresentersBinder, which creates a local
     * ActivatePresenter.
     */
    @InjectPresenter
    ActivatePresenter mPresenter;

    private Button next;

    private EditText edCode;
    private TextView txtMail;

    private ProgressWheel progress;

    /**
     * Filled by App.getAppComponent().inject(this) in onCreate. initControls reads the email from
     * it, and onLogin writes the session into it.
     */
    @Inject
    PreferenceHelper preferences;

    public ActivateFragmentCode() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty but non-null.
     */
    public static ActivateFragmentCode getNewInstance() {
        ActivateFragmentCode fragment = new ActivateFragmentCode();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so preferences is set before onCreateView and
        // initControls read it.
        App.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate savedInstanceState = " + savedInstanceState);
    }

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_activate_codel, container, false);
        edCode = view.findViewById(R.id.edCode);
        progress = view.findViewById(R.id.progress);
        txtMail = view.findViewById(R.id.txtMail);
        next = view.findViewById(R.id.next);


        // initControls needs the views found above, so it has to run after these lookups.
        initControls();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated savedInstanceState = " + savedInstanceState);
    }

    private void initControls() {
        // With no attached activity nothing is wired up: no listeners, no email text, no length
        // filter and no keyboard scheduling.
        if (getActivity() == null) return;

        edCode.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                        // Handles the soft keyboard's done action. Returning true consumes it, so
                        // no default IME handling follows.
                        if (id == EditorInfo.IME_ACTION_DONE) {
                            Log.d(TAG, "done");
                            sendPinCode();
                            return true;
                        }
                        return false;
                    }
                });

        edCode.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    Log.d(TAG, "done");
                    sendPinCode();
                    return true;
                }
                return false;
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "done");
                sendPinCode();
            }
        });

        // Shows the saved auth email beside the code field.
        txtMail.setText(preferences.getAuthEmail());

        // Focus is requested at 400 ms and again at 500 ms, when the keyboard is also shown. This
        // first runnable touches edCode without checking getActivity().
        final Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                //показать клавиатуру
                edCode.requestFocus();
            }
        }, 400);

        // Caps input at six characters; longer typed or pasted text is cut to fit by the filter.
        edCode.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(6)
        });

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity()!=null) {
                    edCode.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        // toggleSoftInput flips the keyboard state, so it shows the keyboard when
                        // hidden and hides it when already shown.
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    } else {
                        Log.d(TAG, "InputMethodManager == null");
                        // Fallback when the input service is unavailable: ask the window to show
                        // the keyboard when it gets focus.
                        getActivity().getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        );
                    }
                }
            }
        }, 500);
    }

    private void sendPinCode() {
        // Clears any earlier error before checking the input again.
        edCode.setError(null);

        //Проверка кода
        if (validatePassword()) {
            // Only non-empty input reaches the presenter. The wheel stays visible until an error
            // callback hides it or the screen closes after login.
            progress.setVisibility(View.VISIBLE);
            mPresenter.login(edCode.getText().toString());
        } else {
            //Неправильно пароль
            edCode.setError(getString(R.string.auth_pincode_error));
            // For empty input, the pincode error is shown on the field and focus returns there for
            // another try.
            edCode.requestFocus();
        }
    }

    /**
     * True when the field holds at least one character, whitespace included. For example "" gives
     * false and "12" gives true. The length is already capped at six by the filter.
     */
    private boolean validatePassword() {
        boolean result;

        if (!TextUtils.isEmpty(edCode.getText().toString())) {
            result = true;
        } else result = false;

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(view);
    }

    /**
     * ActivateView callbacks that this screen does not use are left empty.
     */
    @Override
    public void onStartLoad() {

    }

    @Override
    public void onStartRegister() {

    }

    @Override
    public void onError(ErrorItem errorItem) {
        // Needs both an attached activity and an error item. Otherwise the toast is skipped and
        // the progress wheel stays visible.
        if (getActivity() != null && errorItem != null) {
            Toast.makeText(getActivity(), errorItem.getMessage(), Toast.LENGTH_LONG).show();
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetworkError() {
        if (getActivity() != null) {
            // Shows a fixed no-connection message and stops the wheel so the user can retry.
            Toast.makeText(getActivity(), "Отсутствует соединение с интернетом.", Toast.LENGTH_LONG).show();
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorForm(Form_error errorItem) {
        // Form errors only stop the progress wheel; no message is shown.
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onRegistered(RegisterResponse response) {

    }

    @Override
    public void onLogin(LoginResponse response) {
        // Requires a non-null response whose result has a token, and getResult() must itself be
        // non-null or this throws. Without a token nothing is saved and the screen stays open.
        if (response != null && response.getResult().getToken() != null) {
            // Keeps the whole login result in the static App.info, shared across the process.
            App.info = response.getResult();
            // The access token is saved with false as its second argument. The same expires_in
            // value is then saved twice, through saveTokenExpires and saveTokenExpiresLong.
            preferences.saveToken(response.getResult().getToken().getAccess_token(), false);
            preferences.saveTokenExpires(response.getResult().getToken().getExpires_in());

            preferences.saveTokenExpiresLong(response.getResult().getToken().getExpires_in());
            preferences.saveRefreshToken(response.getResult().getToken().getRefresh_token());

            preferences.saveUserID(response.getResult().getId());

            // Records auth state 4, but only after the token, expiry, refresh token and user id
            // are saved.
            preferences.setAuthComplete(4);
            if (getActivity() != null) {
                Intent i = new Intent(getActivity(), MainTabActivity.class);
                // NEW_TASK with CLEAR_TASK removes the activation screens from the back stack, so
                // Back on the main screen does not come back here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCheck(Info response) {

    }

    @Override
    public void onInit(Init response) {
    }

    @Override
    public void onLoadData(Info response, boolean loadAdditionalInfo) {
    }

    @Override
    public void onDeactivate(DeactivateResult result) {
    }

    @Override
    public void onDeactivateError(ErrorItem errorItem) {
    }

    @Override
    public void onLoadProductsList(ProductsListResponse response) {

    }

    @Override
    public void onLoadProductsListError(ErrorItem errorItem) {
    }

    @Override
    public void onUpdateUserName(UpdateUserNameResponse response) {

    }

}
