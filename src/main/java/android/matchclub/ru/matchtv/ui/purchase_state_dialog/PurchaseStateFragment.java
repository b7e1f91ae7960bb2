/*
 * Shows the result of a purchase as a status screen. getNewInstance packs a state code, a
 * Transaction and a close flag into the arguments, with the transaction stored as Gson JSON.
 * onCreate unpacks them, and onCreateView binds the views in initView before setState fills them.
 * The close button either finishes the host activity with a result or acts as a back press,
 * depending on the flag. The ActivateView callbacks have empty bodies, so presenter events never
 * change this screen.
 */
package android.matchclub.ru.matchtv.ui.purchase_state_dialog;

import android.app.Activity;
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
import android.matchclub.ru.matchtv.rest.model.billing.Transaction;
import android.matchclub.ru.matchtv.rest.model.init.Init;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.ui.activate.ActivatePresenter;
import android.matchclub.ru.matchtv.ui.activate.ActivateView;
import android.matchclub.ru.matchtv.ui.base.BaseFragment;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.google.gson.Gson;

import javax.inject.Inject;

public class PurchaseStateFragment extends BaseFragment implements ActivateView {

    public static final String TAG = "PurchaseStateFragment";

    /**
     * getBundle writes under these keys and onCreate reads under the same keys, so both must
     * change together.
     */
    private static final String STATE = "state";
    private static final String CLOSE = "close";
    private static final String JSON_DATA = "json_date";

    private View view;
    @InjectPresenter
    ActivatePresenter mPresenter;

    private Button close;
    /**
     * When true, close finishes the host activity with a result code; when false, it only triggers
     * a back press.
     */
    private boolean close_f;

    private TextView mTxtState;
    private TextView mDescription;
    private TextView mDescription1;
    private TextView mTotal;
    private TextView mTxtSum;
    private LinearLayout mRow1;
    private TextView mIdt;
    private TextView mTxtTransaction;
    private LinearLayout mRow2;
    private TextView mDate;
    private TextView mTxtDate;
    private LinearLayout mRow3;
    private LinearLayout mBillDetail;

    private TextView mError;

    private Bundle data;
    private View mSlider;

    private TextView mError1;
    private TextView mError2;

    private View main;

    private String screen;

    /**
     * Status code read by setState and by the close handler: 0 is success, 1 is an internal error
     * and 2 is an error. Any other value leaves the status views as the layout defines them.
     */
    private int state;
    private Transaction transaction;

    public static PurchaseStateFragment getNewInstance(int state, Transaction transaction, boolean close_f) {
        PurchaseStateFragment new_fragment = new PurchaseStateFragment();
        new_fragment.setArguments(PurchaseStateFragment.getBundle(state, transaction, close_f));
        return new_fragment;
    }

    /**
     * The transaction travels as a JSON string and is rebuilt by Gson in onCreate. A null
     * transaction becomes the string "null", which reads back as null, so setState then draws
     * nothing.
     */
    public static Bundle getBundle(int state, Transaction transaction, boolean close_f) {
        Bundle args = new Bundle();

        Gson gson = new Gson();
        String json_data = gson.toJson(transaction);

        args.putInt(STATE, state);
        args.putString(JSON_DATA, json_data);
        args.putBoolean(CLOSE, close_f);
        return args;
    }

    @Inject  PreferenceHelper preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so preferences is already set when the base
        // class's onCreate runs.
        App.getAppComponent().inject(this);

        super.onCreate(savedInstanceState);
        // Without arguments, state stays 0, close_f stays false and transaction stays null, so
        // setState returns at once and the views keep their layout defaults.
        if (getArguments() != null) {
            state = getArguments().getInt(STATE);
            close_f = getArguments().getBoolean(CLOSE);

            String json_data = getArguments().getString(JSON_DATA);
            Gson gson = new Gson();
            transaction = gson.fromJson(json_data, Transaction.class);
        }

        Log.d(TAG, "onCreate savedInstanceState = " + savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_purchase_state, container, false);
        initView(view);
        // This call must come after initView, because setState writes to the view fields that
        // initView assigns.
        setState(state, transaction);
        // Gives the close button the initial focus, so key input reaches it first.
        close.requestFocus();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d(TAG, "onActivityCreated savedInstanceState = " + savedInstanceState);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Fills every text and visibility from the transaction and the state. It does nothing while
     * the fragment is detached or the transaction is null, and it also needs initView to have run.
     */
    public void setState(int state, Transaction transaction) {

        Log.d(TAG, "setState");

        if(getActivity() == null || transaction == null)
            return;

        Log.d(TAG, "setState 1");

        // The descriptions are cleared first, so a product type that matches no case below leaves
        // both lines blank.
        mDescription.setText("");
        mDescription1.setText("");

        // The label comes from the product type and the second line from the PPV info or the
        // offer. For example, "coins" with an offer named X shows "Мячики:" and X, and a missing
        // offer leaves only the label.
        if (transaction.getProduct_type() != null) {
            switch (transaction.getProduct_type()) {
                case "ppv":
                    mDescription.setText("Трансляция:");
                    if (transaction.getPpv_info() != null)
                        mDescription1.setText(transaction.getPpv_info().title);
                    break;
                case "translation":
                    mDescription.setText("Подписка:");
                    if (transaction.getOffer() != null)
                        mDescription1.setText(transaction.getOffer().getName());
                    break;
                case "coins":
                    mDescription.setText("Мячики:");
                    if (transaction.getOffer() != null)
                        mDescription1.setText(transaction.getOffer().getName());
                    break;
            }
        }
        else {
            mDescription.setText("");
            mDescription1.setText("");
        }

        // The amount is formatted by toPriceString before display.
        mTxtSum.setText(UtilsMethods.toPriceString(transaction.getAmount()));

        mTxtTransaction.setText(String.valueOf(transaction.getId()));

        // The date comes from the device clock when this method runs, not from the transaction.
        // The pattern is day.month.year, hours:minutes.
        mTxtDate.setText(DateUtilsEx.getCorrectedDate("dd.MM.yyyy, HH:mm", System.currentTimeMillis()));

        switch (state) {
            // Success shows the bill rows and hides all three error lines.
            case 0:
                mTxtState.setText("Успешная покупка");
                mBillDetail.setVisibility(View.VISIBLE);
                mError.setVisibility(View.GONE);
                mError1.setVisibility(View.GONE);
                mError2.setVisibility(View.GONE);
                mRow1.setVisibility(View.VISIBLE);
                mRow2.setVisibility(View.VISIBLE);
                mRow3.setVisibility(View.VISIBLE);

                break;
            // An internal error keeps the bill rows visible. It adds a support instruction that
            // ends with the transaction id, so id 42 ends in "ID 42". The cancel text goes in
            // mError2 when cancel details exist.
            case 1:
                mTxtState.setText("Внутренняя ошибка");
                mBillDetail.setVisibility(View.VISIBLE);

                if (transaction.getCancel_details() != null) {
                    mError2.setVisibility(View.VISIBLE);
                    mError2.setText(transaction.getCancel_details().getText());
                }

                mRow1.setVisibility(View.VISIBLE);
                mRow2.setVisibility(View.VISIBLE);
                mRow3.setVisibility(View.VISIBLE);
                // Both the instruction and the id are built at run time, so the id always matches
                // the transaction shown above it.
                mError1.setText("Для сообщения о проблеме отправьте нам письмо из мобильного приложения Все на МАТЧ!. Меню/О нас/Напишите нам.\n" +
                        "В письме укажите номер ID "+String.valueOf(transaction.getId()));

                mError1.setVisibility(View.VISIBLE);
                mError.setVisibility(View.GONE);
                mError2.setVisibility(View.VISIBLE);
                break;
            // The plain error hides the bill rows. It shows the transaction's error message if
            // there is one, otherwise the cancel details text. If neither exists, mError keeps
            // whatever visibility it already had.
            case 2:
                mTxtState.setText("Ошибка");
                mBillDetail.setVisibility(View.VISIBLE);
                if (transaction.getError() != null) {
                    mError.setVisibility(View.VISIBLE);
                    mError.setText(transaction.getError().getMessage());
                }
                else if (transaction.getCancel_details() != null) {
                    mError.setVisibility(View.VISIBLE);
                    mError.setText(transaction.getCancel_details().getText());
                }
                mRow1.setVisibility(View.GONE);
                mRow2.setVisibility(View.GONE);
                mRow3.setVisibility(View.GONE);
                mError1.setVisibility(View.GONE);
                mError2.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The field types must match the widget types in fragment_purchase_state, or these casts throw
     * when the view is inflated.
     */
    private void initView(View view) {
        mTxtState = (TextView) view.findViewById(R.id.txtState);
        mDescription = (TextView) view.findViewById(R.id.description);
        mDescription1 = (TextView) view.findViewById(R.id.description1);
        mTotal = (TextView) view.findViewById(R.id.total);
        mTxtSum = (TextView) view.findViewById(R.id.txtSum);
        mRow1 = (LinearLayout) view.findViewById(R.id.row1);
        mIdt = (TextView) view.findViewById(R.id.idt);
        mTxtTransaction = (TextView) view.findViewById(R.id.txtTransaction);
        mRow2 = (LinearLayout) view.findViewById(R.id.row2);
        mDate = (TextView) view.findViewById(R.id.date);
        mTxtDate = (TextView) view.findViewById(R.id.txtDate);
        mRow3 = (LinearLayout) view.findViewById(R.id.row3);
        mBillDetail = (LinearLayout) view.findViewById(R.id.billDetail);
        mError = (TextView) view.findViewById(R.id.error);
        mError1 = (TextView) view.findViewById(R.id.error1);
        mError2 = (TextView) view.findViewById(R.id.error2);

        close = (Button) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click can arrive after the fragment has detached, so nothing happens when
                // there is no activity.
                if (getActivity() != null) {
                    if (close_f) {
                        // Only state 0 reports RESULT_OK to the caller; states 1 and 2 report
                        // RESULT_CANCELED before the activity finishes.
                        if(state == 0)
                            getActivity().setResult(Activity.RESULT_OK);
                        else
                            getActivity().setResult(Activity.RESULT_CANCELED);
                        getActivity().finish();
                    }
                    else
                        getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * The ActivateView methods from here to the end have empty bodies, so this screen ignores
     * loading, errors, registration and login events from the presenter.
     */
    @Override
    public void onStartLoad() {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onStartRegister() {

    }

    @Override
    public void onInit(Init init) {

    }

    @Override
    public void onError(ErrorItem error) {

    }

    @Override
    public void onErrorForm(Form_error error) {

    }

    @Override
    public void onRegistered(RegisterResponse response) {

    }

    @Override
    public void onDeactivate(DeactivateResult result) {

    }

    @Override
    public void onDeactivateError(ErrorItem error) {

    }

    @Override
    public void onLoadData(Info result, boolean from_activation) {

    }

    @Override
    public void onCheck(Info info) {

    }

    @Override
    public void onLoadProductsList(ProductsListResponse response) {

    }

    @Override
    public void onLoadProductsListError(ErrorItem item) {

    }

    @Override
    public void onUpdateUserName(UpdateUserNameResponse updateUserNameResponse) {
    }

    @Override
    public void onLogin(LoginResponse loginResponse) {

    }
}
