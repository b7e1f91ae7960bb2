package android.matchclub.ru.matchtv.buying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.start.LoggedIn;
import android.matchclub.ru.matchtv.start.StartHarness;
import android.matchclub.ru.matchtv.ui.SPB.SPBActivity;
import android.matchclub.ru.matchtv.ui.main.MainTabV1Activity;
import android.matchclub.ru.matchtv.ui.purchase_v3.PurchaseActivityV3;
import android.matchclub.ru.matchtv.ui.variant_purchase.VariantProducts;
import android.matchclub.ru.matchtv.utils.Constants;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/**
 * Buying on the TV from the program's start against the backend stand-in: a PPV event on the
 * main tab opens the product offers, a product opens its purchase screen, an offer opens the
 * payment page (QR path and card path); and the price texts of the payment page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class BuyingTest {
    /**
     * Static so the static helpers can reach it; startBackend replaces it before each test.
     */
    private static BackendStandIn backend;

    /** A stand-in for each test: a payment one test marks paid unlocks nothing in another. */
    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn().start();
        // Set after start() so baseUrl is known, and before any activity launches; stopBackend
        // clears it again.
        System.setProperty(Constants.API_PROPERTY, backend.baseUrl());
    }

    @After
    public void stopBackend() {
        StartHarness.closeAll();
        backend.stop();
        System.clearProperty(Constants.API_PROPERTY);
    }

    /** Signs in with the code the TV shows: the tabs open on the home shelves, the backend's offer sheet in front. */
    private static StartHarness toHome() {
        // The harness's output goes to a stream that discards it.
        StartHarness h = new StartHarness(backend, new PrintStream(OutputStream.nullOutputStream()));
        h.launch();
        h.settle();
        h.step("activate");
        // The 2000 ms wait lets the tabs load before any caller presses a key.
        h.step("wait:2000");
        return h;
    }

    /** From the home shelves, closes the offer dialog and chooses the PPV event on top. */
    private static StartHarness toOffers() {
        StartHarness h = toHome();
        h.step("RIGHT");   // the product offer dialog: its close button
        h.step("CENTER");
        LoggedIn.toSecondShelf(h);
        h.step("CENTER");  // the first card: the PPV event "Бокс. Титульный бой", not bought
        // until gives up silently after its tries, so a slow load shows up only in the caller's
        // later asserts.
        until(h, () -> h.texts().contains("Премиум"));
        return h;
    }

    /** From the offers, the product "Премиум" (the event's product) opens its purchase screen. */
    private static StartHarness toPurchase() {
        StartHarness h = toOffers();
        h.step("CENTER");
        until(h, () -> h.texts().contains("ежемесячное списание"));
        return h;
    }

    /** From the purchase screen, the first offer (599 a month) opens the payment page. */
    private static StartHarness toPayment() {
        StartHarness h = toPurchase();
        h.step("CENTER");
        until(h, () -> h.resumed() instanceof SPBActivity);
        // until does not fail on a timeout, so this assert is what fails if the page never opens.
        assertTrue(h.resumed() instanceof SPBActivity);
        return h;
    }

    @Test
    public void lockedEventOffersItsProductAndOpensThePurchaseScreen() {
        // Counted first, so the last assert can show that opening screens creates no transaction.
        int before = backend.transactions().size();
        StartHarness h = toOffers();
        assertTrue("the offers open for an event not bought", h.resumed() instanceof VariantProducts);
        assertTrue(h.texts().contains("Просмотр трансляции платный"));
        assertTrue(h.texts().contains("Премиум"));
        assertTrue("the card shows the lowest monthly price", h.texts().contains("499 " + UtilsMethods.getRuble()));
        assertTrue("the event's own price says what it buys", h.texts().contains("Только эта трансляция"));
        View product = h.focused();
        View event = product.focusSearch(View.FOCUS_DOWN);
        // The scale grows the card about its centre, so it spreads (scaleY − 1) × height / 2 below
        // its bottom. For example, a height of 200 at scale 1.1 spreads 10 px, and bottom + 10
        // must not pass the next card's top.
        assertTrue("the focused card grows clear of the one below",
                product.getBottom() + (product.getScaleY() - 1) * product.getHeight() / 2 <= event.getTop());

        h.step("CENTER");
        h.step("wait:1000");
        assertTrue(h.resumed() instanceof PurchaseActivityV3);
        assertTrue("the product's offers", h.texts().contains("599 " + UtilsMethods.getRuble()));
        assertTrue(h.texts().contains("5990 " + UtilsMethods.getRuble()));
        // h.focused() may be null; the guards turn that into an assertEquals failure instead of a
        // NullPointerException.
        TextView first = h.focused() == null ? null : h.focused().findViewById(R.id.price);
        assertEquals("the first offer has the focus", "599 " + UtilsMethods.getRuble(), first == null ? null : first.getText().toString());
        assertEquals("nothing is bought by opening", before, backend.transactions().size());
    }

    @Test
    public void lockedChannelCardOffersTheChannelsProductsAndOpensThePurchaseScreen() {
        int before = backend.transactions().size();
        StartHarness h = toHome();
        h.step("RIGHT");   // the offer dialog's close button
        h.step("CENTER");
        LoggedIn.toSecondShelf(h);
        h.step("UP");     // from the events row to the channels row
        h.step("RIGHT");   // its second card: "Матч! Футбол", paid, not bought
        h.step("CENTER");
        h.step("wait:1000");
        assertTrue("the channel's products open: " + h.resumed(), h.resumed() instanceof VariantProducts);
        List<String> texts = h.texts();
        assertTrue(texts.contains("Просмотр канала платный"));
        assertTrue("the channel's two products at their lowest monthly price: " + texts, texts.containsAll(
                List.of("Футбол", "249 " + UtilsMethods.getRuble(), "Премиум", "499 " + UtilsMethods.getRuble())));

        h.step("CENTER");  // "Футбол"
        h.step("wait:1000");
        assertTrue(h.resumed() instanceof PurchaseActivityV3);
        assertTrue("the product's offers", h.texts().containsAll(List.of("299 " + UtilsMethods.getRuble(), "2990 " + UtilsMethods.getRuble())));
        assertEquals("nothing is bought by opening", before, backend.transactions().size());
    }

    @Test
    public void homeShowsTheBackendsSheetOnceAndItsButtonClosesIt() {
        StartHarness h = toHome();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing());
        assertTrue(h.texts().containsAll(List.of("Премиум", "Все трансляции в одной подписке")));
        h.step("RIGHT");
        h.step("CENTER");  // "Закрыть"
        assertFalse(sheet.isShowing());
        LoggedIn.toSecondShelf(h);

        h.step("UP");     // a paid channel's offers, and back: the home tab resumes without the sheet
        h.step("RIGHT");
        h.step("CENTER");
        h.step("wait:1000");
        assertTrue(h.resumed() instanceof VariantProducts);
        h.step("BACK");
        h.step("wait:1000");
        assertTrue(h.resumed() instanceof MainTabV1Activity);
        // Being the same object as the first sheet, and still hidden, shows that no new sheet was
        // made when the home tab resumed.
        assertTrue(ShadowDialog.getLatestDialog() == sheet && !sheet.isShowing());
    }

    @Test
    public void qrPaymentStaysPendingUntilPaidThenShowsSuccess() {
        StartHarness h = toPayment();
        SPBActivity page = (SPBActivity) h.resumed();
        assertEquals(View.VISIBLE, page.findViewById(R.id.image_qr).getVisibility());
        assertNotNull(((ImageView) page.findViewById(R.id.image_qr)).getDrawable());
        // The newest transaction must belong to this page: the QR payment type and the chosen
        // offer's id.
        JsonObject t = last();
        assertEquals("sbp", t.get("payment_type").getAsString());
        assertEquals(1021, t.get("offer_id").getAsInt());

        for (int i = 0; i < 10; i++) h.settle();  // half a minute of polling
        assertEquals("pending", last().get("status").getAsString());
        assertNull(result(page));

        backend.markPaid(t.get("id").getAsInt());
        for (int i = 0; i < 3 && result(page) == null; i++) h.step("wait:1000");
        assertNotNull("the result page opens", result(page));
        View root = result(page).requireView();
        assertEquals(View.GONE, root.findViewById(R.id.view_error).getVisibility());
        assertEquals("the subscription's success panel", View.VISIBLE, root.findViewById(R.id.view_subs_ok1).getVisibility());
        // 599 is the first offer's price, the one toPayment chose.
        assertTrue(((TextView) root.findViewById(R.id.description21)).getText().toString().contains("спишется 599 ₽"));
    }

    @Test
    public void leavingTheQrPageCancelsItsPendingTransaction() {
        StartHarness h = toPayment();
        JsonObject t = last();
        assertEquals("pending", t.get("status").getAsString());

        h.step("BACK");
        h.step("wait:1000");
        assertFalse(h.resumed() instanceof SPBActivity);
        // Leaving the page turns its pending transaction to cancelled.
        assertEquals("cancelled", last().get("status").getAsString());
    }

    @Test
    public void theQrPageOpensOnItsCloseButtonWhichCancelsItsTransactionOnce() {
        StartHarness h = toPurchase();
        // A TV is never in touch mode: the page's window focuses its first control as it shows.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        h.step("CENTER");
        until(h, () -> h.resumed() instanceof SPBActivity);
        assertEquals("Закрыть", ((TextView) h.focused()).getText().toString());
        // The id is taken before the close, so the cancel log can be matched against exactly this
        // transaction.
        int id = last().get("id").getAsInt();

        h.step("CENTER");
        h.step("wait:1000");
        assertFalse(h.resumed() instanceof SPBActivity);
        assertEquals("cancelled", last().get("status").getAsString());
        // One entry with this id means closing sent a single cancel for the transaction.
        assertEquals("one cancel for its transaction", List.of(String.valueOf(id)), backend.yookassaCancels());
    }

    @Test
    public void cardPaymentCancelledByTheCheckoutMakesNoPayment() {
        StartHarness h = toPayment();
        SPBActivity page = (SPBActivity) h.resumed();
        // Counted after the page opened, because opening already made the QR transaction; the card
        // path must add none.
        int before = backend.transactions().size();

        page.findViewById(R.id.btnPay).performClick();
        h.settle();   // the card screen of the payment SDK answers cancelled and closes

        // After the checkout answers cancelled, the same page is in front again. It is not
        // finishing, its progress is hidden and it has no result.
        assertTrue(h.resumed() == page);
        assertEquals("no card payment is made", before, backend.transactions().size());
        assertFalse(page.isFinishing());
        assertEquals(View.GONE, page.findViewById(R.id.progress).getVisibility());
        assertNull(result(page));
    }

    @Test
    public void subscriptionPriceTextFollowsTheOfferState() throws Exception {
        // Registers the device without the screens, so openPayment can build the page directly.
        signIn();
        ProductsListResponse.Offer offer = new Gson().fromJson(
                "{\"id\":1011,\"amount\":299,\"amount_month\":299,\"store\":\"yookassa\",\"period_kind\":\"month\","
                        + "\"purchasable_state\":\"available\"}", ProductsListResponse.Offer.class);
        FragmentActivity page = openPayment(offer, "month");
        assertEquals("в месяц", text(page, R.id.period));
        assertTrue(visible(page, R.id.period));
        assertFalse(visible(page, R.id.description_period));

        // The same offer object is changed and the page opened again. In the rebate state, the
        // offer's amount of 599 shows as the later monthly charge in description_period, and
        // period is hidden.
        offer.purchasable_state = "rebate";
        offer.amount = 599;
        page = openPayment(offer, "month");
        assertEquals("в первый месяц, далее 599 " + UtilsMethods.getRuble() + " ежемесячно",
                text(page, R.id.description_period));
        assertFalse(visible(page, R.id.period));

        offer.purchasable_state = "available";
        // The offer's period_kind is still "month", so the "в год" text follows the period
        // argument passed to openPayment.
        page = openPayment(offer, "year");
        assertEquals("в год", text(page, R.id.period));
    }

    @Test
    public void aPriceWithAFractionKeepsIt() {
        // 12.5f keeps its fraction: "12.5 " then the ruble sign.
        assertEquals("12.5 " + UtilsMethods.getRuble(), UtilsMethods.toPriceString(12.5f));
    }

    // ------------------------------------------------------------------ helpers

    /** Signs this device in as the activation screen does (code entered on the site), without the screens. */
    private static void signIn() throws Exception {
        LoggedIn.register(backend);
    }

    /** Opens the payment page for a subscription offer as a purchase screen does (SPBActivity.start). */
    private FragmentActivity openPayment(ProductsListResponse.Offer offer, String period) {
        ProductsListResponse.Product product = new Gson().fromJson("{\"id\":101,\"name\":\"Футбол\",\"description\":\"Все матчи\","
                + "\"logo\":{\"url\":\"" + backend.baseUrl() + "/img/logo.png\"},\"offers\":[]}", ProductsListResponse.Product.class);
        ComponentActivity host = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // A bare host activity supplies the result launcher that SPBActivity.start launches
        // through; the callback does nothing.
        ActivityResultLauncher<Intent> launcher = host.getActivityResultRegistry()
                .register("buy", new ActivityResultContracts.StartActivityForResult(), r -> { });
        SPBActivity.Companion.start(1, 0, offer.amount, 0, product, offer, offer.id, 0,
                0L, period, false, 0, "", null, host, launcher);
        // Robolectric records the intent without starting the page, so the page is built from that
        // intent by hand.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        SPBActivity page = Robolectric.buildActivity(SPBActivity.class, started).setup().get();
        // One second of the main looper lets the page finish its setup before its views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return page;
    }

    /** Waits (real time, as the stand-in answers) up to five seconds for what a step loads. */
    private static void until(StartHarness h, BooleanSupplier shown) {
        // Ten tries of 500 ms, five seconds at most, stopping as soon as the condition holds.
        for (int i = 0; i < 10 && !shown.getAsBoolean(); i++) h.step("wait:500");
    }

    private static Fragment result(FragmentActivity page) {
        // The result page is found by its fragment tag "res"; null means it has not opened.
        return page.getSupportFragmentManager().findFragmentByTag("res");
    }

    private static boolean visible(Activity a, int id) {
        View v = a.findViewById(id);
        // A view missing from the layout counts as not visible.
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // view is missing.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JsonObject last() {
        List<JsonObject> all = backend.transactions();
        return all.get(all.size() - 1);
    }
}
