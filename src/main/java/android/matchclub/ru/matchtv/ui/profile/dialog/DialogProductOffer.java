/*
 * Shows a purchase confirmation dialog for one product offer and reports the user's choice through
 * a Callback. getInstance packs the caller's values into fragment arguments, with the product
 * serialized as JSON, and onCreate reads them back. onCreateDialog inflates the layout and wires
 * the buttons. onResume then picks an offer, builds the price texts and decides which views are
 * visible. The offer and amount chosen in onResume are what the purchase button later hands to the
 * callback. Of the ProductView callbacks, only onCancel changes the view.
 */
package android.matchclub.ru.matchtv.ui.profile.dialog;

import android.app.Dialog;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.moxy.MVPDialogFragment;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.google.gson.Gson;

import java.util.ArrayList;

public class DialogProductOffer extends MVPDialogFragment implements ProductView {
    /**
     * These argument keys are shared by getInstance and onCreate. If a key is renamed in one place
     * but not the other, onCreate silently falls back to its defaults.
     */
    private static final String DESCRIPTION1 = "description1";
    private static final String DESCRIPTION2 = "description2";
    private static final String SUM = "sum";
    private static final String ID = "id";
    private static final String TAG = "DialogProductOffer";
    private static final String TYPE = "type";
    /**
     * The generated binder fills this field with a new DialogProductPresenter. It is
     * package-private so that the binder can assign it.
     */
    @InjectPresenter
    DialogProductPresenter presenter;
    private static final String PRODUCT = "product";
    private static final String PRODUCT_P = "product_p";
    private static final String MAX_DATE = "max_date";

    private TextView header;
    private Button btnCancel;
    private Button btnPurchase;
    private Button btnClose;

    private TextView txtDescription1;
    private TextView txtDescription2;

    /**
     * These start as the caller's texts from the arguments. onResume may overwrite them with price
     * wording or cancellation wording.
     */
    private String description1;
    private String description2;
    private String sum;
    /**
     * Holds the values of subscriptions that this purchase would cancel. It is null when the
     * caller passed no list, and onResume checks for that before using it.
     */
    private ArrayList<Integer> p_products;

    private int id = 0;
    /**
     * type selects the rebate wording in onResume. It is also the first value passed to the
     * callback by the final purchase listener.
     */
    private int type = 0;

    private ProductsListResponse.Product product;
    private long max_date = 0;
    /**
     * Set in onResume. If no offer matches, it stays null, the state switch is skipped and the
     * layout keeps its defaults.
     */
    ProductsListResponse.Offer offer = null;
    /**
     * The price handed to the callback. It is set to the offer's discount_amount in the three
     * purchasable states and stays 0 otherwise.
     */
    private int amount = 0;
    private TextView txtSum;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.d(TAG, "onCreateDialog getArguments() = " + getArguments());
        // Inflated with a null parent because the AlertDialog supplies its own container. The
        // views looked up below are the ones onResume later fills.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_offer_product, null, false);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // Applies the dialog style to the builder's theme. Because force is true, it overrides
        // attributes that are already set.
        alertDialogBuilder.getContext().getTheme().applyStyle(R.style.AlertDialogExit, true);
        alertDialogBuilder.setView(view);

        header = view.findViewById(R.id.header);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnPurchase = view.findViewById(R.id.btnPurchase);
        btnClose = view.findViewById(R.id.btnClose);

        btnClose.setOnClickListener(v -> dismiss());
        btnCancel.setOnClickListener(v -> dismiss());

        // This is only the first wiring. onResume sets a new listener on this button, replacing
        // this one.
        btnPurchase.setOnClickListener(v -> {
            callback.onPurchase(id, offer, amount);
            dismiss();
        });

        txtDescription1 = view.findViewById(R.id.description);
        txtDescription2 = view.findViewById(R.id.description1);

        return alertDialogBuilder.create();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate getArguments() = " + getArguments());
        // Without arguments, every field keeps its zero default and product stays null, yet
        // onResume dereferences product. The dialog therefore has to be created through
        // getInstance.
        if (getArguments() != null) {
            this.id = getArguments().getInt(ID, 0);
            this.sum = getArguments().getString(SUM, "");
            this.description1 = getArguments().getString(DESCRIPTION1, "");
            this.description2 = getArguments().getString(DESCRIPTION2, "");
            this.type = getArguments().getInt(TYPE, 0);
            // Returns null when nothing was stored under the key.
            this.p_products = getArguments().getIntegerArrayList(PRODUCT_P);
            this.max_date = getArguments().getLong(MAX_DATE, 0);
            String prod = getArguments().getString(PRODUCT);
            // Rebuilds the product from the JSON written by getInstance. A missing key yields a
            // null string, which Gson turns into a null product.
            product = new Gson().fromJson(prod, ProductsListResponse.Product.class);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // pick the first yookassa offer that can be purchased
        for (int i = 0; i < product.offers.size(); i++) {
            ProductsListResponse.Offer item = product.offers.get(i);
            // equals is called on store and on purchasable_state, so every offer must have both
            // set. Any state other than not_available is accepted, including states the switch
            // below does not handle.
            if (item.store.equals("yookassa")) {
                if (!item.purchasable_state.equals("not_available")) {
                    offer = item;
                    break;
                }
            }
        }


        Log.d(TAG, "offer = " + offer);
        Log.d(TAG, "type = " + type);


        String updated;

        // The next charge date is formatted from max_date with the pattern "dd MMMM yyyy". It is
        // computed on every resume but read only by the next-payment wording.
        updated = DateUtilsEx.getCorrectedDate("dd MMMM yyyy", max_date);

        // An unrecognised purchasable_state matches no case and changes nothing on screen.
        if (offer != null)
            switch (offer.purchasable_state) {
                // Always describes an introductory price, with amount set to the discount. Any
                // period_kind other than month gets the yearly wording. For example,
                // discount_amount 99, amount 299 and month produce pay 99 for the first month then
                // 299 monthly, and the button shows 99. description2 keeps the caller's text.
                case "available":
                    if (offer.period_kind.equals("month")) {
                        amount = offer.discount_amount;
                        description1 = "Сейчас вы платите " + offer.discount_amount + " " + UtilsMethods.getRuble() + " за первый месяц, далее ежемесячная стоимость подписки — " + offer.amount + " " + UtilsMethods.getRuble() + ".";
                    } else {
                        amount = offer.discount_amount;
                        description1 = "Сейчас вы платите " + offer.discount_amount + " " + UtilsMethods.getRuble() + " за первый год, далее ежегодная стоимость подписки — " + offer.amount + " " + UtilsMethods.getRuble() + ".";
                    }
                    header.setText("Перейти на М! Максимум");
                    txtDescription1.setText(description1);
                    txtDescription2.setText(description2);
                    txtDescription1.setVisibility(View.VISIBLE);
                    txtDescription2.setVisibility(View.VISIBLE);
                    btnClose.setVisibility(View.GONE);
                    btnPurchase.setVisibility(View.VISIBLE);
                    btnCancel.setVisibility(View.VISIBLE);
                    btnPurchase.setText("перейти за " + amount + " " + UtilsMethods.getRuble());
                    break;
                // Sets the same amount as the available case, but the wording centres on the next
                // charge date taken from max_date. description2 is replaced only when p_products
                // holds a single value of 6 or 7, or exactly two entries. Otherwise it keeps the
                // caller's text.
                case "free":
                    if (offer.period_kind.equals("month")) {
                        amount = offer.discount_amount;
                        description1 = "Сейчас вы платите " + offer.discount_amount + " " + UtilsMethods.getRuble() + ", следующий платеж спишем " + updated + ". Ежемесячная стоимость — " + offer.amount + " " + UtilsMethods.getRuble() + ".";
                    } else {
                        amount = offer.discount_amount;
                        description1 = "Сейчас вы платите " + offer.discount_amount + " " + UtilsMethods.getRuble() + ", следующий платеж спишем " + updated + ". Ежегодная стоимость — " + offer.amount + " " + UtilsMethods.getRuble() + ".";
                    }

                    if (p_products != null) {
                        if (p_products.size() == 1) {
                            // Each of the two values picks its own notice. Any other single value
                            // leaves description2 unchanged.
                            if (p_products.get(0) == 6)
                                description2 = "Подписка Пакет Спорт будет отменена, списание средств остановлено. Оставшиеся её дни не будут добавлены в новую подписку.";
                            if (p_products.get(0) == 7)
                                description2 = "Подписка М! Премьер будет отменена, списание средств остановлено. Оставшиеся её дни не будут добавлены в новую подписку.";
                        }

                        // Any two-element list gets the combined notice, whatever its values are.
                        if (p_products.size() == 2) {
                            description2 = "Подписки М! Премьер и Пакет Спорт будут отменены, списание средств остановлено. Оставшиеся их дни не будут добавлены в новую подписку.";
                        }
                    }

                    header.setText("Перейти на М! Максимум");
                    txtDescription1.setText(description1);
                    txtDescription2.setText(description2);
                    txtDescription1.setVisibility(View.VISIBLE);
                    txtDescription2.setVisibility(View.VISIBLE);
                    btnClose.setVisibility(View.GONE);
                    btnPurchase.setVisibility(View.VISIBLE);
                    btnCancel.setVisibility(View.VISIBLE);
                    btnPurchase.setText("перейти за " + amount + " " + UtilsMethods.getRuble());
                    break;
                // Here type decides the wording for each period. A monthly offer gets the
                // first-month wording only when type is 1, and a yearly offer gets the first-year
                // wording only when type is 2. Otherwise the next-payment wording with the date is
                // used, so type 2 with a monthly offer gives the next-payment text.
                case "rebate":
                    if (offer.period_kind.equals("month")) {
                        amount = offer.discount_amount;
                        if (type == 1)
                            description1 = "Сейчас вы платите " + offer.discount_amount + " " + UtilsMethods.getRuble() + " за первый месяц, далее ежемесячная стоимость подписки — " + offer.amount + " " + UtilsMethods.getRuble() + ".";
                        else
                            description1 = "Сейчас вы платите " + offer.discount_amount + " " + UtilsMethods.getRuble() + ", следующий платеж спишем " + updated + ". Ежемесячная стоимость — " + offer.amount + " " + UtilsMethods.getRuble() + ".";
                    } else {
                        amount = offer.discount_amount;
                        if (type == 2)
                            description1 = "Сейчас вы платите " + offer.discount_amount + " " + UtilsMethods.getRuble() + " за первый год, далее ежегодная стоимость подписки — " + offer.amount + " " + UtilsMethods.getRuble() + ".";
                        else
                            description1 = "Сейчас вы платите " + offer.discount_amount + " " + UtilsMethods.getRuble() + ", следующий платеж спишем " + updated + ". Ежегодная стоимость — " + offer.amount + " " + UtilsMethods.getRuble() + ".";
                    }

                    if (p_products != null) {
                        if (p_products.size() == 1) {
                            if (p_products.get(0) == 6)
                                description2 = "Подписка Пакет Спорт будет отменена, списание средств остановлено. Оставшиеся её дни не будут добавлены в новую подписку.";
                            if (p_products.get(0) == 7)
                                description2 = "Подписка М! Премьер будет отменена, списание средств остановлено. Оставшиеся её дни не будут добавлены в новую подписку.";
                        }

                        if (p_products.size() == 2) {
                            description2 = "Подписки М! Премьер и Пакет Спорт будут отменены, списание средств остановлено. Оставшиеся их дни не будут добавлены в новую подписку.";
                        }
                    }

                    header.setText("Перейти на М! Максимум");
                    txtDescription1.setText(description1);
                    txtDescription2.setText(description2);
                    txtDescription1.setVisibility(View.VISIBLE);
                    txtDescription2.setVisibility(View.VISIBLE);
                    btnClose.setVisibility(View.GONE);
                    btnPurchase.setVisibility(View.VISIBLE);
                    btnCancel.setVisibility(View.VISIBLE);
                    btnPurchase.setText("перейти за " + amount + " " + UtilsMethods.getRuble());
                    break;
                // Blocks the purchase by hiding the second text and both action buttons, then
                // shows the offer's reason. btnClose visibility is not changed here, so it keeps
                // whatever the layout or an earlier resume set. It also takes focus.
                case "disable":
                    header.setText("вы не можете оформить подписку");
                    txtDescription2.setVisibility(View.GONE);
                    btnPurchase.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.GONE);
                    txtDescription1.setText(offer.reason);
                    btnClose.requestFocus();
                    break;
                // Uses the same layout as disable, but the message is built locally around the
                // product name and asks the user to cancel an active subscription first.
                case "error":
                    header.setText("вы не можете оформить подписку");
                    txtDescription2.setVisibility(View.GONE);
                    btnPurchase.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.GONE);
                    txtDescription1.setText("Для оформления подписки " + product.name + ", отмените одну из активных подписок и дождитесь окончания срока ее действия.");
                    btnClose.requestFocus();
                    break;
            }


        // This listener replaces the one set in onCreateDialog and is set again on every resume.
        // It dismisses first and skips the call when no callback is set. It passes type rather
        // than id, together with the chosen offer and amount, which may still be null and 0.
        btnPurchase.setOnClickListener(v -> {
            dismiss();
            if (callback != null)
                callback.onPurchase(type, offer, amount);
        });


    }

    /**
     * Network and cancel errors from the presenter get no reaction in this dialog.
     */
    @Override
    public void onNetworkError() {

    }

    @Override
    public void onCancelError(ErrorItem errorItem) {

    }

    /**
     * Hides the cancel button when the presenter reports a cancel.
     */
    @Override
    public void onCancel() {
        btnCancel.setVisibility(View.GONE);
    }

    public interface Callback {
        /**
         * offer can be null and amount 0 when onResume chose no offer.
         */
        void onPurchase(int type, ProductsListResponse.Offer offer, int amount);
    }


    /**
     * Held only in this instance, not in the arguments. The host must set it after creating the
     * dialog.
     */
    private DialogProductOffer.Callback callback;

    public void setCallback(DialogProductOffer.Callback callback) {
        this.callback = callback;
    }

    /**
     * Stores every value as a fragment argument so that onCreate can restore it. The product goes
     * in as a Gson JSON string, and products may be null.
     */
    public static DialogProductOffer getInstance(int id, String sum, String description1, String description2, int type, ProductsListResponse.Product product, ArrayList<Integer> products, long max_date) {
        DialogProductOffer dialogFragment = new DialogProductOffer();
        Bundle args = new Bundle();
        args.putInt(ID, id);
        args.putString(SUM, sum);
        args.putString(DESCRIPTION1, description1);
        args.putString(DESCRIPTION2, description2);
        args.putInt(TYPE, type);
        args.putIntegerArrayList(PRODUCT_P, products);
        args.putString(PRODUCT, new Gson().toJson(product));
        args.putLong(MAX_DATE, max_date);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

}
