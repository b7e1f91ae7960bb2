/*
 * Runs SplashActivity under Robolectric, with the main looper's clock advanced by hand, and checks
 * which activity it starts. With no stored sign-in it starts activation. With sign-in step 4
 * stored it starts the main tabs. If the splash is paused partway, the route waits until the
 * splash resumes and then fires once.
 */
package android.matchclub.ru.matchtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.ui.activate.ActivateActivity;
import android.matchclub.ru.matchtv.ui.main.MainTabV1Activity;
import android.matchclub.ru.matchtv.ui.splash.SplashActivity;
import android.matchclub.ru.matchtv.utils.Constants;
import android.os.Looper;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The launcher's routing of a user without a session, by the step of sign-in reached. */
@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

    @Before
    public void noBackend() {
        // Nothing listens there: the start-up calls fail and are ignored, as offline.
        System.setProperty(Constants.API_PROPERTY, "http://localhost:9");
    }

    /**
     * Sets the splash up, lets 2000 ms of posted work run, and returns the intent it started. By
     * then the splash must already be finishing.
     */
    private Intent routeAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void notSignedInGoesToActivation() {
        assertEquals(ActivateActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }

    @Test
    public void finishedSignInGoesToMainTabs() {
        // Stores sign-in step 4 before the splash is built, so the splash reads it when it decides
        // the route.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).setAuthComplete(4);
        assertEquals(MainTabV1Activity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }

    @Test
    public void aPauseWithinTheDelayHoldsTheRouteUntilTheSplashResumes() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pauses 1000 ms in, short of the 2000 ms the other tests wait, so the route has not fired
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        splash.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull("nothing opens while paused", shadowOf(splash.get()).getNextStartedActivity());
        splash.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(ActivateActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // A second read that returns null shows the resume started exactly one activity.
        assertNull("it opens once", shadowOf(splash.get()).getNextStartedActivity());
    }
}
