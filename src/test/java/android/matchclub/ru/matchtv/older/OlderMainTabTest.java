package android.matchclub.ru.matchtv.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.start.StartHarness;
import android.matchclub.ru.matchtv.ui.activate.ActivateFragmentV2;
import android.matchclub.ru.matchtv.ui.main.MainTabActivity;
import android.matchclub.ru.matchtv.widgets.tabs.ViewPagerEx;


import androidx.fragment.app.FragmentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import backend.BackendStandIn;

/**
 * The older main screen (issue 12): the older login fragment shows a code, the person enters it on
 * the site, the fragment's poll logs the device in and starts MainTabActivity, whose tabs show the
 * stand-in's content.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class OlderMainTabTest {
    private static BackendStandIn backend;

    @BeforeClass
    public static void standIns() throws Exception {
        backend = new BackendStandIn().start();
        System.setProperty("matchtv.api", backend.baseUrl());
    }

    @AfterClass
    public static void stop() {
        backend.stop();
        System.clearProperty("matchtv.api");
    }

    /** The login fragment's poll, once the code was entered on the site, opens the older tabs. */
    static StartHarness loginToMainTab() {
        StartHarness h = new StartHarness(backend, System.out);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ActivateFragmentV2.getNewInstance()).commitNow();
        h.settle();
        assertNotNull("the login fragment got a code", backend.lastCode());
        h.step("activate");
        h.step("wait:4000");
        assertTrue("the poll opens the older tabs: " + h.resumed(), h.resumed() instanceof MainTabActivity);
        assertTrue("login screen closes", host.isFinishing());
        return h;
    }

    @Test
    public void tabsShowTheStandInsContent() {
        StartHarness h = loginToMainTab();
        FragmentActivity tabs = (FragmentActivity) h.resumed();
        ViewPagerEx pager = tabs.findViewById(R.id.viewPager);
        assertEquals(6, pager.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            pager.setCurrentItem(i, false);
            h.settle();
            h.report("tab" + i);
        }
        List<String> texts = h.texts();
        for (String text : new String[]{"Матч! Футбол", "Бокс. Титульный бой", "Хоккей", "Мои подписки"}) {
            assertTrue("the tabs show " + text + ": " + texts, texts.stream().anyMatch(t -> t.contains(text)));
        }
    }
}
