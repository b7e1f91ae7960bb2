package android.matchclub.ru.matchtv.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.BackendStandIn;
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
 * pass: the program starts and an activity shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", shadows = ShadowNativeCipher.class,
        instrumentedPackages = "ru.ralveto.sdk.cipher")
public class StartProgramTest {
    private static BackendStandIn backend;
    private static SignInStandIn signIn;

    @BeforeClass
    public static void standIns() throws Exception {
        backend = new BackendStandIn().start();
        System.setProperty("matchtv.api", backend.baseUrl());
        signIn = SignInStandIn.start(0).vouchTo(backend::acceptSignInToken);
    }

    @AfterClass
    public static void stopStandIns() {
        signIn.stop();
        backend.stop();
        System.clearProperty("matchtv.api");
    }

    @Test
    public void start() {
        // This run's screens only: the shots of earlier runs go first.
        File[] old = new File("target/start").listFiles();
        if (old != null) for (File f : old) f.delete();
        StartHarness h = new StartHarness(backend, System.out).signIn(signIn);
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
}
