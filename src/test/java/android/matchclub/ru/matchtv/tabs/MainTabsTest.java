package android.matchclub.ru.matchtv.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.matchclub.ru.matchtv.start.LoggedIn;
import android.matchclub.ru.matchtv.start.StartHarness;
import android.matchclub.ru.matchtv.ui.main.MainFragmentTmp;
import android.matchclub.ru.matchtv.ui.main.MainTabV1Activity;
import android.matchclub.ru.matchtv.widgets.tabs.ViewPagerEx;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveData;
import android.matchclub.ru.matchtv.ui.cards.view.channel.ChannelV3CardView;
import android.matchclub.ru.matchtv.ui.cards.view.channel.PPVV3CardView;
import android.matchclub.ru.matchtv.widgets.SimpleProgressBar;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.matchclub.ru.matchtv.ui.channels.MoreContentFragmentV1;
import android.matchclub.ru.matchtv.ui.playerV2.player_ppv.PlaybackPPVActivityV2;
import android.matchclub.ru.matchtv.ui.search.SearchActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;



import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.List;

import backend.BackendStandIn;

/**
 * The main tabs reached through the start path: a logged-in device starts, SplashActivity
 * routes to MainTabV1Activity, the home page shows the stand-in's shelves, the menu switches
 * pages, back asks to exit; a shelf card starts its player, a shelf's "more" card opens the whole
 * shelf, and the search screen shows the stand-in's results for a query.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MainTabsTest {
    private static BackendStandIn backend;

    @BeforeClass
    public static void standIns() throws Exception {
        backend = new BackendStandIn().start();
        System.setProperty("matchtv.api", backend.baseUrl());
    }

    /** Ends the screens this test opened (see StartHarness.closeAll). */
    @After
    public void end() {
        StartHarness.closeAll();
    }

    @AfterClass
    public static void stop() {
        backend.stop();
    }

    /** The device is registered, its code entered on the site, and its tokens kept as login does. */
    @Before
    public void logIn() throws Exception {
        // A TV has no touch screen: the screens' own focus requests take, as on the device.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        LoggedIn.register(backend);
    }

    @Test
    public void loggedInStartShowsShelvesAndTheMenuSwitchesPages() {
        StartHarness h = LoggedIn.home(backend);
        Activity tabs = h.resumed();
        ViewPagerEx pager = tabs.findViewById(R.id.viewPager);
        assertEquals("the channels page shows first", 1, pager.getCurrentItem());
        // A card of each shelf: each shelf's items were matched to it by the id in their URL.
        List<String> texts = h.texts();
        assertTrue("shelves of the stand-in show: " + texts,
                texts.contains("Матч! Спорт") && texts.contains("ММА. Гран-при") && texts.contains("Голы недели"));

        // Back opens the menu; down to the schedule item and choose it.
        h.step("BACK");
        h.report("menu");
        h.step("DOWN");
        h.step("CENTER");
        h.report("schedule");
        assertEquals("schedule page", 2, pager.getCurrentItem());

        // With the menu open, back asks to exit; cancel keeps the program, exit closes it.
        h.step("BACK");
        h.step("BACK");
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue("exit dialog", exit != null && exit.isShowing());
        exit.findViewById(R.id.btnCancel).performClick();
        h.settle();
        assertTrue(!exit.isShowing() && !tabs.isFinishing());
        h.step("BACK");
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue("back with the menu open asks again", again != exit && again.isShowing());
        again.findViewById(R.id.btnExit).performClick();
        assertTrue("exit closes the tabs", tabs.isFinishing());
    }

    @Test
    public void choosingAShelfCardStartsItsPlayer() {
        StartHarness h = LoggedIn.home(backend);
        Activity tabs = h.resumed();
        // The page selects the second shelf first; down to the video shelf and choose its first.
        h.step("DOWN");
        h.report("video");
        h.key(KeyEvent.KEYCODE_DPAD_CENTER);
        Intent sent = shadowOf(tabs).peekNextStartedActivity();
        assertNotNull("choosing a video starts the screen the code routes to", sent);
        assertEquals(PlaybackPPVActivityV2.class.getName(), sent.getComponent().getClassName());
        assertEquals("the video of the card, from its shelf", "300", sent.getStringExtra("video_media_id"));
        assertEquals(3, sent.getIntExtra("shelve_id", 0));
    }

    /** A channel card repaints (setActivated) from its own item, not from the one its presenter bound last. */
    @Test
    public void aChannelCardRepaintsFromItsOwnItem() {
        StartHarness h = LoggedIn.home(backend);
        h.step("UP");   // the channel shelf, its first card
        ChannelV3CardView card = (ChannelV3CardView) h.focused();
        HorizontalGridView row = shelf(card);
        ItemBridgeAdapter.ViewHolder other = (ItemBridgeAdapter.ViewHolder) row.findViewHolderForAdapterPosition(1);
        other.getPresenter().onBindViewHolder(other.getViewHolder(), other.getItem());
        card.setActivated(!card.isActivated());
        assertEquals("Матч! Спорт", card.getTitle().getText().toString());
    }

    /** A live event's card fills the part of its bar that has run (the bar's own default colour). */
    @Test
    public void aLiveEventCardFillsItsProgressBar() {
        // The app reads Robolectric's clock; the stand-in dates its events by the real one.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        StartHarness h = LoggedIn.home(backend);
        SimpleProgressBar bar = ((PPVV3CardView) h.focused()).getProgress();  // 201: on for 30 of 180 min
        assertEquals(View.VISIBLE, bar.getVisibility());
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        assertTrue("the part that has run is filled", Color.alpha(drawn.getPixel(0, bar.getHeight() / 2)) > 0);
        assertEquals("the rest is not", 0, Color.alpha(drawn.getPixel(bar.getWidth() - 1, bar.getHeight() / 2)));
    }

    /** Back from the player a card started puts the focus on that card again, not on the first shelf. */
    @Test
    public void backFromThePlayerFocusesTheCardItStarted() {
        StartHarness h = LoggedIn.home(backend);
        h.step("DOWN");
        h.step("DOWN");
        h.step("RIGHT");   // the second card of the fourth shelf
        assertEquals(402, cardId(h.focused()));
        h.step("CENTER");
        h.step("wait:3000");
        h.step("BACK");
        assertTrue(h.resumed() instanceof MainTabV1Activity);
        assertEquals("the focus is on the card again: " + h.focused(), 402, cardId(h.focused()));
    }

    /** The data id of the item a shelf card shows. */
    private static int cardId(View card) {
        return ((ShelveData) ((ItemBridgeAdapter.ViewHolder) shelf(card).findContainingViewHolder(card)).getItem()).data.id;
    }

    /** The shelf row a card is in. */
    private static HorizontalGridView shelf(View card) {
        ViewParent p = card.getParent();
        while (!(p instanceof HorizontalGridView)) p = p.getParent();
        return (HorizontalGridView) p;
    }

    @Test
    public void moreCardOpensTheWholeShelf() {
        StartHarness h = LoggedIn.home(backend);
        // Down to the third shelf (video: 8 items, 5 a page, so it ends with a "more" card).
        h.step("DOWN");
        for (int i = 0; i < 5; i++) h.step("RIGHT");
        assertTrue("the more card has the focus: " + h.texts(), h.texts().contains("Показать все"));
        h.step("CENTER");
        h.report("more");
        Fragment more = ((FragmentActivity) h.resumed()).getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof MoreContentFragmentV1).findFirst().orElse(null);
        assertNotNull("the shelf opens in the more screen", more);
        assertTrue("its last items show: " + h.texts(), h.texts().contains("Баскетбол: топ-10 бросков"));
        // Back closes the more screen first, the tabs stay.
        h.step("BACK");
        assertTrue(h.resumed() instanceof MainTabV1Activity && !h.resumed().isFinishing());
        assertTrue("the more screen closed: " + h.texts(), !h.texts().contains("Баскетбол: топ-10 бросков"));
    }

    @Test
    public void searchShowsTheBackendsResults() {
        StartHarness h = LoggedIn.home(backend);
        FragmentActivity tabs = (FragmentActivity) h.resumed();
        // The menu hides its search item; its click handler still turns to page 0.
        tabs.getSupportFragmentManager().findFragmentById(R.id.nav).requireView().findViewById(R.id.search).performClick();
        h.settle();
        assertEquals(0, ((ViewPagerEx) tabs.findViewById(R.id.viewPager)).getCurrentItem());
        tabs.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainFragmentTmp).findFirst()
                .get().requireView().findViewById(androidx.leanback.R.id.title_orb).performClick();
        h.settle();
        assertTrue("the search screen opens: " + h.resumed(), h.resumed() instanceof SearchActivity);

        // From the voice orb (no recognizer here) right to the text box, type and search.
        h.step("RIGHT");
        EditText box = h.resumed().findViewById(androidx.leanback.R.id.lb_search_text_editor);
        assertTrue("the text box has the focus: " + h.focused(), box.hasFocus());
        h.type("Хоккей");
        h.settle();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        h.settle();
        h.report("search");
        List<String> texts = h.texts();
        assertTrue("the matching video shows: " + texts, texts.contains("Хоккей: обзор матча"));
        assertTrue("others do not: " + texts, !texts.contains("Голы недели"));

        box.requestFocus();
        box.setText("Керлинг");
        h.settle();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        h.settle();
        assertTrue("nothing found: " + h.texts(), h.texts().contains("Видео не найдены"));
    }
}
