/*
 * Drives the older TV main screen under Robolectric against one BackendStandIn server that every
 * test of the class shares. The server starts once, and its base URL reaches the app through the
 * "matchtv.api" system property. Each test logs in through loginToMainTab, then turns the
 * ViewPagerEx to a tab, finds a card by its exact text, focuses it and presses the remote's centre
 * key. It then checks either the Intent the tabs screen sent or the screen that resumed. After
 * each test StartHarness.closeAll ends the opened screens, and the server stops and the property
 * is cleared only once the whole class is done.
 */
package android.matchclub.ru.matchtv.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaItem;
import android.matchclub.ru.matchtv.start.LoggedIn;
import android.matchclub.ru.matchtv.start.StartHarness;
import android.matchclub.ru.matchtv.ui.activate.ActivateFragmentV2;
import android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentV2;
import android.matchclub.ru.matchtv.ui.main.MainTabActivity;
import android.matchclub.ru.matchtv.ui.playerV1.PlaybackValvoroActivity;
import android.matchclub.ru.matchtv.ui.playerV2.player_ppv.PlaybackPPVActivityV2;
import android.matchclub.ru.matchtv.ui.playerV2.player_video.PlaybackVideoActivity;
import android.matchclub.ru.matchtv.ui.translations.TranslationsV3Fragment;
import android.matchclub.ru.matchtv.ui.valvoro.ValvoroFragment;
import android.matchclub.ru.matchtv.ui.variant_purchase.VariantProducts;
import android.matchclub.ru.matchtv.ui.video.VideoV2Fragment;
import android.matchclub.ru.matchtv.widgets.tabs.ViewPagerEx;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import java.util.List;
import java.util.Locale;

import backend.BackendStandIn;

/**
 * The older main screen: the older login fragment shows a code, the person enters it on
 * the site, the fragment's poll logs the device in and starts MainTabActivity, whose tabs show the
 * stand-in's content.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class OlderMainTabTest {
    /**
     * Static so that a single server, started in standIns before any test, serves every test and
     * is stopped in stop after the last one.
     */
    private static BackendStandIn backend;

    @BeforeClass
    public static void standIns() throws Exception {
        backend = new BackendStandIn().start();
        // The app reads its API base from this property, so it has to be set before any activity
        // or fragment is built.
        System.setProperty("matchtv.api", backend.baseUrl());
    }

    @After
    public void end() {
        // Ends the screens the test opened, so the next test's h.resumed() starts from its own
        // login.
        StartHarness.closeAll();
    }

    @AfterClass
    public static void stop() {
        backend.stop();
        // Cleared after the server stops so that the URL of a stopped server does not stay in the
        // JVM's properties.
        System.clearProperty("matchtv.api");
    }

    /** A TV has no touch screen: the screens' cards take the focus, as on the device. */
    @Before
    public void remote() {
        // In touch mode, views that are not focusable in touch mode refuse requestFocus, so
        // press's focus assertion and the key presses depend on this being false.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /** The login fragment's poll, once the code was entered on the site, opens the older tabs. */
    static StartHarness loginToMainTab() {
        // The harness writes what it reports and steps through to System.out.
        StartHarness h = new StartHarness(backend, System.out);
        // The login fragment is hosted in a plain FragmentActivity, and commitNow adds it
        // synchronously, so its view exists before settle runs.
        ActivityController<FragmentActivity> login = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = login.get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ActivateFragmentV2.getNewInstance()).commitNow();
        h.settle();
        // A non-null lastCode shows that the fragment asked the backend for a code, which the
        // "activate" step needs before it can enter one.
        assertNotNull("the login fragment got a code", backend.lastCode());
        h.step("activate");
        // At most twenty "wait:200" steps, leaving as soon as MainTabActivity is the resumed
        // screen, so a fast poll does not pay for the whole wait.
        for (int i = 0; i < 20 && !(h.resumed() instanceof MainTabActivity); i++) h.step("wait:200");
        assertTrue("the poll opens the older tabs: " + h.resumed(), h.resumed() instanceof MainTabActivity);
        assertTrue("login screen closes", host.isFinishing());
        // The system ends the finished login screen (its poll stops on pause).
        login.pause().stop().destroy();
        return h;
    }

    @Test
    public void tabsShowTheStandInsContent() {
        StartHarness h = loginToMainTab();
        // The screen resumed by loginToMainTab is the MainTabActivity that the assertion inside it
        // proved.
        FragmentActivity tabs = (FragmentActivity) h.resumed();
        ViewPagerEx pager = tabs.findViewById(R.id.viewPager);
        assertEquals(6, pager.getAdapter().getCount());
        // Each page is turned to without smooth scrolling and settled so the pager creates its
        // fragment and the page loads, and report records it under "tab0" to "tab5".
        for (int i = 0; i < 6; i++) {
            pager.setCurrentItem(i, false);
            h.settle();
            h.report("tab" + i);
        }
        // The texts gathered across all six pages are matched by containment, so a card whose text
        // carries more, such as a subtitle, still counts.
        List<String> texts = h.texts();
        for (String text : new String[]{"Матч! Футбол", "Бокс. Титульный бой", "Хоккей", "Мои подписки"}) {
            assertTrue("the tabs show " + text + ": " + texts, texts.stream().anyMatch(t -> t.contains(text)));
        }
    }

    /** The tab's page, turned to by choosing the tab (the channels page's advert closed first). */
    private static View page(StartHarness h, int tab, Class<? extends Fragment> page) {
        // Closes any sheet first, since an open one would keep the focus and the click away from
        // the page.
        FragmentActivity tabs = (FragmentActivity) h.resumed();
        LoggedIn.closeSheet(h);
        ((ViewPagerEx) tabs.findViewById(R.id.viewPager)).setCurrentItem(tab, false);
        h.settle();
        // the pager makes the page's view in a later frame on a slow machine
        java.util.function.Supplier<View> view = () -> tabs.getSupportFragmentManager().getFragments().stream()
                .filter(page::isInstance).map(Fragment::getView).filter(v -> v != null).findFirst().orElse(null);
        // The fragment lookup runs again on each check of the wait, because the pager may create
        // the page's fragment or its view only in a later frame.
        StartHarness.idleUntil(10_000, () -> view.get() != null);
        return view.get();
    }

    /** On the tab, the viewer moves to the card that shows the text and presses the remote's centre key. */
    private static FragmentActivity choose(StartHarness h, int tab, Class<? extends Fragment> page, String text) {
        // The resumed screen is read after the key press; the tests then read the Intent it sent
        // from its shadow.
        press(h, page(h, tab, page), text);
        return (FragmentActivity) h.resumed();
    }

    private static void press(StartHarness h, View page, String text) {
        // card matches the whole normalised text, so a caller must pass exactly what the card
        // shows.
        View card = card(page, text);
        assertNotNull("the page shows " + text + ": " + h.texts(), card);
        // Focus has to land on the card itself because DPAD_CENTER is delivered to the focused
        // view.
        assertTrue("the card takes the focus", card.requestFocus());
        h.key(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** The card text of what the stand-in's day plan has on air on the channel now (title, subtitle). */
    private static String onAir(int channel) throws Exception {
        // Reads the live on-air list through LoggedIn.call and returns title and subtitle joined
        // by one space. For a title "A" and subtitle "B" it gives "A B", which matches a card
        // showing "A\nB" once card replaces newlines and trims.
        for (JsonElement e : LoggedIn.call(backend, "GET", "/v5/tv/on-air", null, null).getAsJsonArray("result")) {
            JsonObject o = e.getAsJsonObject();
            if (o.getAsJsonObject("channel").get("id").getAsInt() == channel) {
                return o.get("title").getAsString() + " " + o.get("subtitle").getAsString();
            }
        }
        // A channel with no entry fails the test here rather than searching the page for a null
        // text.
        throw new AssertionError("nothing on air on channel " + channel);
    }

    /** The list item (a child of a list) that holds a text view showing the text, or null. */
    private static View card(View v, String text) {
        // Depth-first search in which a TextView matches when its text, with newlines turned to
        // spaces and trimmed, equals the given text. From a match it climbs to the ancestor whose
        // parent is a RecyclerView, which is the list item. A match with no RecyclerView above it
        // climbs to the root and yields null, so the search goes on with later children.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().replace('\n', ' ').trim())) {
            while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            return v.getParent() instanceof RecyclerView ? v : null;
        }
        if (v instanceof ViewGroup) {
            // Children are tried in order, so the first match in depth-first order wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = card(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void choosingAVideoStartsTheVideoPlayer() {
        // Tab 3 is the video page.
        FragmentActivity tabs = choose(loginToMainTab(), 3, VideoV2Fragment.class, "Голы недели");
        // peekNextStartedActivity reads the recorded start without removing it from the shadow's
        // queue.
        Intent sent = shadowOf(tabs).peekNextStartedActivity();
        assertNotNull("choosing a video starts the screen the code routes to", sent);
        assertEquals(PlaybackVideoActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("v300", sent.getStringExtra("media_id"));
        assertEquals("the first category, selected when the list loads", "football", sent.getStringExtra("category"));
    }

    @Test
    public void choosingAnUnpaidBroadcastOffersItsPurchase() {
        FragmentActivity tabs = choose(loginToMainTab(), 2, TranslationsV3Fragment.class, "Бокс. Титульный бой Прямая трансляция");
        Intent sent = shadowOf(tabs).peekNextStartedActivity();
        assertNotNull("choosing an unpaid broadcast starts the screen the code routes to", sent);
        assertEquals(VariantProducts.class.getName(), sent.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing offer fails the check instead of throwing.
        assertEquals("the broadcast's offer", 2011, sent.getIntExtra(VariantProducts.OFFER_ID, 0));
        assertEquals(Arrays.asList(102), sent.getIntegerArrayListExtra(VariantProducts.PRODUCT_ID));
    }

    @Test
    public void choosingAPartnerChannelStartsItsPlayer() {
        FragmentActivity tabs = choose(loginToMainTab(), 4, ValvoroFragment.class, "Матч дня");
        Intent sent = shadowOf(tabs).peekNextStartedActivity();
        assertNotNull("choosing a partner channel starts the screen the code routes to", sent);
        assertEquals(PlaybackValvoroActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals(401, sent.getIntExtra("id", 0));
        // The expected link is built from the server's base URL, so it holds whatever port the
        // server started on.
        assertEquals("its android client's link", backend.baseUrl() + "/tv1/401/config", sent.getStringExtra("url_video"));
    }

    /** A partner channel whose programme on air has a description but no title shows the description. */
    @Test
    public void aPartnerProgrammeWithoutATitleShowsItsDescription() {
        StartHarness h = loginToMainTab();
        // Turning to the page and waiting for its view ensures the ValvoroFragment exists before
        // it is looked up.
        page(h, 4, ValvoroFragment.class);
        ValvoroFragment valvoro = (ValvoroFragment) ((FragmentActivity) h.resumed()).getSupportFragmentManager()
                .getFragments().stream().filter(ValvoroFragment.class::isInstance).findFirst().get();
        // The programme runs from 600,000 ms before now to 600,000 ms after, so it is on air at
        // the test's time. The "XXX" pattern writes the zone as an offset such as "+03:00", and
        // Locale.US keeps the digits ASCII.
        long now = System.currentTimeMillis();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        VitrinaItem item = new Gson().fromJson("{\"id\": 402, \"name\": \"Хоккей\", \"current_programme\": {\"start_dt\": \""
                + iso.format(new Date(now - 600_000)) + "\", \"stop_dt\": \"" + iso.format(new Date(now + 600_000))
                + "\", \"description\": \"Обзор матча\"}}", VitrinaItem.class);
        // The item is handed to the fragment directly, bypassing the backend's list, so the only
        // programme is the one without a title.
        valvoro.onLoadData(new ArrayList<>(Arrays.asList(item)), false, true);
        h.settle();
        // The description must appear as one whole text in the list, not as part of a longer one.
        assertTrue("the card shows the description: " + h.texts(), h.texts().contains("Обзор матча"));
    }

    @Test
    public void choosingAChannelPlaysAFreeOneAndOffersAPaidOne() throws Exception {
        StartHarness h = loginToMainTab();
        View channels = page(h, 0, ChannelsFragmentV2.class);
        // The page shows the nearest broadcasts first; the row of channels on air is above them.
        ((VerticalGridView) channels.findViewById(R.id.container_list)).setSelectedPosition(0);
        h.settle();
        // The free channel is channel 1, and its card is found by the text that onAir builds from
        // the live list.
        press(h, channels, onAir(1));
        // getNextStartedActivity removes the Intent from the queue, unlike the peek the other
        // tests use.
        Intent sent = shadowOf(h.resumed()).getNextStartedActivity();
        assertNotNull("choosing a free channel starts the screen the code routes to", sent);
        assertEquals(PlaybackPPVActivityV2.class.getName(), sent.getComponent().getClassName());
        assertEquals(1, sent.getIntExtra("channel_id", 0));

        // A paid channel the user has not bought (further along the row, after the free ones): its
        // check with the backend offers its products.
        for (int i = 0; i < 3 && card(channels, onAir(2)) == null; i++) h.step("RIGHT");
        // The loop above moves right at most three times until the paid channel's card is among
        // the row's views, since card searches only views that exist.
        press(h, channels, onAir(2));
        h.settle();
        assertTrue("the products screen opens: " + h.resumed(), h.resumed() instanceof VariantProducts);
        // The products screen's own Intent carries both product ids, in the order 101, 102.
        assertEquals(Arrays.asList(101, 102), h.resumed().getIntent().getIntegerArrayListExtra(VariantProducts.PRODUCT_ID));
    }
}
