package android.matchclub.ru.matchtv.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeTrue;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.BackendStandIn;
import com.zentafen.club.MatchTvApplication;
import phone.PhoneStandIn;
import ru.ralveto.sdk.GidSdk;
import ru.ralveto.sdk.GidServiceLocator;
import ru.ralveto.sdk.objects.GidConfig;
import signin.FakeAndroidKeyStore;
import signin.ShadowNativeCipher;
import signin.SignInStandIn;

/**
 * The start command (README): starts the backend stand-in, points the app at it (system
 * property matchtv.api), boots the App under Robolectric, starts the
 * manifest's launcher activity and applies the steps of -Dsteps="DOWN,CENTER,text:123,...",
 * reporting the screen after each. Run by plain `mvn test` without steps, it is a short smoke
 * pass: the program starts and an activity shows. -Dprogram=phone starts the phone app instead
 * (its stand-in, MatchTvApplication, MainActivity; touch steps, see PhoneStartHarness),
 * -Dprogram=tv the TV app alone; without it both run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", shadows = ShadowNativeCipher.class,
        instrumentedPackages = "ru.ralveto.sdk.cipher")
public class StartProgramTest {
    private static BackendStandIn backend;
    private static SignInStandIn signIn;
    private static PhoneStandIn phone;
    private static final String PROGRAM = System.getProperty("program", "");

    @BeforeClass
    public static void standIns() throws Exception {
        // This run's screens only: the shots of earlier runs go first.
        File[] old = new File("target/start").listFiles();
        if (old != null) for (File f : old) f.delete();
        backend = new BackendStandIn().start();
        System.setProperty("matchtv.api", backend.baseUrl());
        signIn = SignInStandIn.start(0).vouchTo(backend::acceptSignInToken);
        phone = new PhoneStandIn().start();
        System.setProperty(PhoneStandIn.API_PROPERTY, phone.baseUrl());
    }

    /** Ends the screens this test opened (see StartHarness.closeAll). */
    @After
    public void end() {
        StartHarness.closeAll();
    }

    @AfterClass
    public static void stopStandIns() {
        signIn.stop();
        backend.stop();
        phone.stop();
        System.clearProperty("matchtv.api");
        System.clearProperty(PhoneStandIn.API_PROPERTY);
    }

    @Test
    public void start() {
        assumeTrue("-Dprogram=" + PROGRAM + " starts the phone app", !"phone".equals(PROGRAM));
        // A TV has no touch screen: its windows give a view the focus at their first layout.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        StartHarness h = new StartHarness(backend, System.out).signIn(signIn);
        // The harness draws the windows each round: frames at the display's pace, as the phone's start
        // has them (given at once, a drawn animation ran the clock on by seconds in one round, and the
        // pre-roll played out unseen).
        PhoneStartHarness.displayFrames();
        // the sign-in SDK (started by App) is pointed at the sign-in stand-in
        FakeAndroidKeyStore.install();
        GidConfig config = GidServiceLocator.INSTANCE.inject(GidConfig.class);
        GidSdk.INSTANCE.setDebugConfig(config.copy(config.getClientId(), config.getSecret(), signIn.url(), signIn.url(),
                config.getScope(), config.getAnchorRedirectUri(), config.getOauth2RedirectUri(),
                config.getLogoutRedirectUri(), config.getAnchorApps()));
        assumeTrue("the manifest declares no launcher activity yet", h.launcher() != null);
        assumeTrue("the launcher activity is not in the build yet", h.inBuild(h.launcher()));
        System.out.println("backend stand-in: " + backend.baseUrl());
        h.launch();
        h.report("launch");
        h.settle();
        h.report("start");
        assertNotNull("no activity shows after the start", h.resumed());
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(",")) {
            if (step.trim().isEmpty()) continue;
            h.step(step);
            h.report(step.trim());
        }
    }

    @Test
    @Config(application = MatchTvApplication.class, qualifiers = "w360dp-h720dp-port-xhdpi")
    public void phone() {
        assumeTrue("-Dprogram=" + PROGRAM + " starts the TV app", !"tv".equals(PROGRAM));
        PhoneStartHarness p = new PhoneStartHarness(System.out);
        assumeTrue("the phone's MainActivity is not in the build yet",
                p.harness().inBuild(new android.content.ComponentName("", PhoneStartHarness.MAIN)));
        // the sign-in SDK (started by MatchTvApplication) goes where the backend's gid-info points: the sign-in stand-in
        FakeAndroidKeyStore.install();
        phone.signIn(signIn.url());
        System.out.println("phone stand-in: " + phone.baseUrl());
        p.launch();
        p.report("start");
        assertNotNull("no activity shows after the start", p.harness().resumed());
        for (String step : System.getProperty("steps", "").split(",")) {
            if (step.trim().isEmpty()) continue;
            p.step(step);
            p.report(step.trim());
        }
    }
}
