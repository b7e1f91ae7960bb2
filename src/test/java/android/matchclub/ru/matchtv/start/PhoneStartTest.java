package android.matchclub.ru.matchtv.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.zentafen.club.MatchTvApplication;
import phone.PhoneStandIn;

/** The phone app's start jobs, run from its start as the start command runs them (PhoneStartHarness). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MatchTvApplication.class, qualifiers = "w360dp-h720dp-port-xhdpi")
public class PhoneStartTest {
    private PhoneStandIn phone;
    private final PhoneStartHarness p = new PhoneStartHarness(System.out);

    @Before
    public void standIn() throws Exception {
        phone = new PhoneStandIn().start();
        System.setProperty(PhoneStandIn.API_PROPERTY, phone.baseUrl());
    }

    @After
    public void stopStandIn() {
        StartHarness.closeAll();
        phone.stop();
        System.clearProperty(PhoneStandIn.API_PROPERTY);
    }

    /** Splash, onboarding, its start button: the start tab (channels) with the bottom menu. */
    private void toTheStartTab() {
        p.launch();
        p.waitFor("OnboardingFragment");
        p.step("click:Начать");
        p.waitFor("ChannelsFragment");
    }

    @Test
    public void firstLaunchGoesThroughOnboardingToTheStartTabAndTheNextStraightThere() {
        toTheStartTab();
        assertTrue(p.find("#bottomNavigationView").isShown());
        p.launch();
        p.waitFor("ChannelsFragment");
        assertNull("onboarding is shown once", p.find("Начать"));
    }

    @Test
    public void theBottomMenuSwitchesTabs() {
        toTheStartTab();
        p.step("click:#sportFragment");
        p.waitFor("SportFragment");
        p.step("click:#channelsFragment");
        p.waitFor("ChannelsFragment");
    }

    @Test
    public void aVersionTooOldForTheBackendMustBeUpdated() {
        phone.requireVersion(20000, 20000);
        p.launch();
        p.waitFor("AppUpdateFragment");
        Toolbar toolbar = (Toolbar) p.find("#toolbar");
        assertNull("a required update cannot be closed", toolbar.getNavigationIcon());
        assertTrue(p.harness().texts().toString(), p.find("#buttonUpdate").isShown());
    }

    @Test
    public void aboutLinkOpensAboutUsAndItsDocuments() {
        toTheStartTab();
        p.step("click:#feed_graph");
        p.waitFor("FeedFragment");
        p.step("link:club://about");
        p.waitFor("AboutUsFragment");
        p.step("click:Пользовательское соглашение");
        p.waitFor("DocumentFragment");
        View title = p.find("Пользовательское соглашение");
        assertEquals(true, title != null && title.isShown());
    }
}
