package android.matchclub.ru.matchtv.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Intent;

import java.util.List;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.navigation.fragment.NavHostFragment;

import com.zentafen.club.MatchTvApplication;
import com.zentafen.club.R;
import com.zentafen.club.data.model.Interest;
import com.zentafen.club.presentation.feed.FeedTabTest;
import nskobfuscated.interests.InterestsAdapter;
import nskobfuscated.storage.PreferencesStorage;
import phone.PhoneStandIn;
import signin.FakeAndroidKeyStore;
import signin.SignInStandIn;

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

    @Test
    public void firstLaunchGoesThroughOnboardingAndTheChosenInterestsToTheStartTabAndTheNextStraightThere() {
        p.toTheInterests();
        StartHarness.idleUntil(15000, () -> p.find("Хоккей") != null);
        p.step("click:Хоккей");
        InterestsAdapter shown = (InterestsAdapter) ((RecyclerView) p.find("#interestsRecycler")).getAdapter();
        StartHarness.idleUntil(15000, () -> shown.getCurrentList().stream().anyMatch(Interest::isSelected));
        p.step("click:Продолжить");
        p.waitFor("ChannelsFragment");
        assertEquals(List.of("Хоккей"), phone.chosenInterests(false));
        assertTrue(p.find("#bottomNavigationView").isShown());
        p.launch();
        p.waitFor("ChannelsFragment");
        assertNull("onboarding is shown once", p.find("Начать"));
    }

    @Test
    public void theBottomMenuSwitchesTabs() {
        p.toTheStartTab();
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
    public void anOptionalUpdateOnTheFirstLaunchTakenUpGoesOnToTheOnboarding() {
        phone.requireVersion(20000, 0);
        p.launch();
        p.waitFor("AppUpdateFragment");
        p.step("click:#buttonUpdate");
        p.waitFor("OnboardingFragment");
    }

    @Test
    public void aboutLinkOpensAboutUsAndItsDocuments() {
        FeedTabTest.Companion.toTheFeedTab(p);
        p.step("link:club://about");
        p.waitFor("AboutUsFragment");
        // the installed version, the toolbar's title, the organization's line at the bottom, in sight
        p.waitForText("Версия 1.0 (12957)");
        assertEquals("О приложении", String.valueOf(((Toolbar) p.find("#toolbarAbout")).getTitle()));
        View organization = p.find("#textViewAboutOrganization");
        Rect seen = new Rect();
        assertTrue(organization.getGlobalVisibleRect(seen) && seen.height() == organization.getHeight());
        p.step("click:Пользовательское соглашение");
        p.waitFor("DocumentFragment");
        View title = p.find("Пользовательское соглашение");
        assertEquals(true, title != null && title.isShown());
    }

    /** A push message, delivered as the push service delivers it, is shown; its notification's tap opens its link's screen. */
    @Test
    public void aPushMessagesNotificationOpensItsLink() {
        FeedTabTest.Companion.toTheFeedTab(p);
        p.step("push:uid=7;title=Матч ТВ;body=Всё о приложении;url=club://about");
        StartHarness.idleUntil(10000, () -> !PhoneStartHarness.notifications().isEmpty());
        p.step("notification:Матч ТВ");
        p.waitFor("AboutUsFragment");
    }

    /** Every link form the app makes opens its screen: a match's. */
    @Test
    public void aMatchLinkOpensTheMatch() {
        FeedTabTest.Companion.toTheFeedTab(p);
        p.step("link:club://match/m1");
        p.waitFor("MatchFragment");
        p.waitForText("2:1");
    }

    /** A link tapped on the sport tab opens at once, and is not followed again on a later tap of an outside link. */
    @Test
    public void aLinkTappedOnTheSportTabOpensItsScreenOnce() {
        p.toTheStartTab();
        p.step("click:#sportFragment");
        p.waitFor("SportFragment");
        p.step("push:uid=12;title=Спорт;body=О нас;url=club://about");
        StartHarness.idleUntil(10000, () -> PhoneStartHarness.notifications().size() == 1);
        p.step("notification:Спорт");
        p.waitFor("AboutUsFragment");
        p.step("BACK");
        p.waitFor("SportFragment");
        p.step("push:uid=13;title=Сайт;body=Открыть сайт;url=https://example.org/x");
        StartHarness.idleUntil(10000, () -> PhoneStartHarness.notifications().size() == 2);
        p.step("notification:Сайт");
        p.harness().settleUntil(5000, () -> p.harness().outside() != null);
        assertEquals("SportFragment", p.screen().getClass().getSimpleName());
    }

    @Test
    public void welcomeGidButtonSignsInOnThePageOfTheServiceTheBackendNamesAndEndsOnTheStartTab() throws Exception {
        SignInStandIn signIn = SignInStandIn.start(0);
        try {
            FakeAndroidKeyStore.install();
            phone.signIn(signIn.url());
            p.launch();
            p.waitFor("OnboardingFragment");
            p.step("click:#buttonSignIn");
            p.waitFor("WelcomeFragment");
            StartHarness.idleUntil(15000, () -> p.find("#buttonGid") != null);
            p.step("click:#buttonGid");
            p.harness().settleUntil(15000, () -> p.harness().outside() != null);
            Intent page = p.harness().outside();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertTrue(page.getDataString(), page.getDataString().startsWith(signIn.url() + "/oauth2/auth?client_id=club-phone"));
            // the person signs in there, the service returns to the app with its link: the start flow ends on the start tab
            p.step("signin");
            p.waitFor("ChannelsFragment");
            assertTrue(new PreferencesStorage(p.harness().resumed()).getAccessToken() != null);
            p.step("BACK");
            assertTrue("the start flow left the back stack", p.harness().resumed() == null || p.harness().resumed().isFinishing());
        } finally {
            signIn.stop();
        }
    }

    /** Nothing in the app opens the debug screen: the nav controller does, as a destination of the graph. */
    @Test
    public void debugTestScreenButtonOpensTheStartTab() {
        p.toTheStartTab();
        FragmentActivity activity = (FragmentActivity) p.harness().resumed();
        ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getNavController().navigate(R.id.debugFragment);
        p.waitFor("DebugFragment");
        p.step("click:#testScreenButton");
        p.waitFor("ChannelsFragment");
    }
}
