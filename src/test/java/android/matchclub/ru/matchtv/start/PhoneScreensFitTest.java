/*
 * Walks the phone app by touch from its first screen and checks the controls of the front window
 * after onboarding and after each step. The check method takes the front dialog's decor view if
 * one is showing, else the resumed activity's; visit recurses through the shown views and hands
 * each clickable view, text field or compound button to fault. A control is recorded if it has no
 * size, lies off the screen outside a scrolling container, or if its touch probes land on an
 * unrelated view. Faults collect across every screen, so the one assertion at the end lists them
 * all.
 */
package android.matchclub.ru.matchtv.start;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.zentafen.club.MatchTvApplication;
import phone.PhoneStandIn;
import signin.FakeAndroidKeyStore;
import signin.SignInStandIn;

/**
 * The phone's screens on a phone of 360 by 740 dp, walked by touch from the start: on each, every
 * control shown has a size, lies on the screen (or in a list or page that scrolls to it) and takes
 * the touch at its place (nothing covers it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MatchTvApplication.class, qualifiers = "w360dp-h740dp-port-xhdpi")
public class PhoneScreensFitTest {
    private PhoneStandIn phone;
    private SignInStandIn signIn;
    private final PhoneStartHarness p = new PhoneStartHarness(System.out);
    private final List<String> faults = new ArrayList<>();
    /**
     * The walk is split on ";", so a push: step, whose data also uses ";", cannot be part of it.
     */
    private static final String WALK = "click:#buttonSignIn;click:#buttonGid;signin;click:#feed_graph;click:#buttonMatchDate;BACK;"
            + "click:Трансфер недели;click:#closeButton;click:#sportFragment;click:Спартак;BACK;click:#channelsFragment;click:#imageButtonAvatar";

    @Before
    public void standIn() throws Exception {
        phone = new PhoneStandIn().start();
        // PhoneStartHarness's signin step reads this property to post its code to PhoneStandIn, so
        // it is set before anything launches.
        System.setProperty(PhoneStandIn.API_PROPERTY, phone.baseUrl());
        signIn = SignInStandIn.start(0);
        FakeAndroidKeyStore.install();
        phone.signIn(signIn.url());
    }

    @After
    public void stopStandIn() {
        StartHarness.closeAll();
        phone.stop();
        signIn.stop();
        // Cleared so that the next test in the same JVM does not see this test's backend address.
        System.clearProperty(PhoneStandIn.API_PROPERTY);
    }

    /**
     * Sign-in, the three tabs, a list's screen, a story, a dialog and the profile; -Dwalk="step;step"
     * walks another way (the steps of PhoneStartHarness).
     */
    @Test
    public void eachScreenByTouchFromTheStartShowsItsControlsWhereATouchReachesThem() {
        p.launch();
        p.waitFor("OnboardingFragment");
        check("onboarding");
        for (String step : System.getProperty("walk", WALK).split(";")) {
            p.step(step);
            p.report(step);
            check(step);
        }
        // Comparing with the empty string makes a failure print every recorded fault, one per
        // line.
        assertEquals("controls out of reach", "", String.join("\n", faults));
    }

    /** Notes each control of the front window that is 0 px, off the screen or covered where a touch lands. */
    private void check(String screen) {
        // Half a second of the program runs first through StartHarness's wait step, so views laid
        // out after a delay are checked in their place.
        p.step("wait:500");
        View root = StartHarness.dialog() != null ? StartHarness.dialog().getWindow().getDecorView()
                : p.harness().resumed().getWindow().getDecorView();
        visit(root, root, screen);
    }

    private void visit(View root, View v, String screen) {
        // A view that is not shown hides its whole subtree, so the recursion stops here.
        if (!v.isShown()) return;
        // Running with -Ddump=true prints every shown view with its place and size.
        if (Boolean.getBoolean("dump")) System.out.println("  view " + name(v) + " " + bounds(v));
        // Text fields and checkable buttons are checked even when they are not clickable
        // themselves.
        if (v.isClickable() || v instanceof EditText || v instanceof CompoundButton) fault(root, v, screen);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) visit(root, g.getChildAt(i), screen);
        }
    }

    private void fault(View root, View v, String screen) {
        String why = null;
        Rect seen = new Rect();
        boolean scrolls = scrolls(v);
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            why = "0 px";
        } else if (!v.getGlobalVisibleRect(seen)) {
            // With no visible part at all, a control inside a scrolling container is not recorded,
            // since the container can bring it into view.
            if (!scrolls) why = "off the screen";
        } else if (!scrolls && (seen.width() < v.getWidth() || seen.height() < v.getHeight())) {
            why = "partly off the screen";
        } else {
            boolean reached = false;
            // The probes are the centre and two corners inset by 2 px; for a visible rect
            // (0,0,100,40) they are (50,20), (2,2) and (98,38), and one probe landing on the
            // control is enough.
            for (int[] at : new int[][]{{seen.centerX(), seen.centerY()}, {seen.left + 2, seen.top + 2}, {seen.right - 2, seen.bottom - 2}}) {
                View hit = hit(root, at[0], at[1]);
                // An ancestor also counts, as a clickable parent can take the touch for the whole
                // control, and so does a descendant.
                if (hit != null && (hit == v || isAncestor(v, hit) || isAncestor(hit, v))) reached = true;
            }
            // Only the view at the centre is named in the fault.
            if (!reached) why = "covered by " + name(hit(root, seen.centerX(), seen.centerY()));
        }
        if (why != null) faults.add(screen + ": " + name(v) + " " + bounds(v) + " " + why);
    }

    /** The view a touch at (x, y) of the window goes to: the front clickable one there, as dispatch orders them. */
    private static View hit(View v, int x, int y) {
        if (!v.isShown()) return null;
        Rect r = new Rect();
        if (!v.getGlobalVisibleRect(r) || !r.contains(x, y)) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // the last drawn first, then by elevation (a stable sort keeps drawing order within one Z)
            List<View> order = new ArrayList<>();
            for (int i = g.getChildCount() - 1; i >= 0; i--) order.add(g.getChildAt(i));
            order.sort(Comparator.comparing(View::getZ).reversed());
            for (View c : order) {
                View h = hit(c, x, y);
                if (h != null) return h;
            }
        }
        // No child took the touch, so the group itself answers only if it is clickable or
        // long-clickable.
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static boolean isAncestor(View parent, View v) {
        // The parent chain ends at the first parent that is not a View, which is where the walk
        // stops.
        for (Object o = v.getParent(); o instanceof View; o = ((View) o).getParent()) if (o == parent) return true;
        return false;
    }

    private static boolean scrolls(View v) {
        for (Object o = v.getParent(); o instanceof View; o = ((View) o).getParent()) {
            // Any ancestor of these types counts, even one that has nothing left to scroll.
            if (o instanceof RecyclerView || o instanceof ScrollView || o instanceof NestedScrollView || o instanceof HorizontalScrollView
                    || o instanceof AbsListView || o instanceof ViewPager || o instanceof ViewPager2) return true;
        }
        return false;
    }

    private static String bounds(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return "[" + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight() + "]";
    }

    private static String name(View v) {
        if (v == null) return "nothing";
        String id = "";
        try {
            // Ids that are not in the resources make getResourceEntryName throw, so the numeric id
            // is shown instead.
            if (v.getId() != View.NO_ID) id = "#" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            id = "#" + v.getId();
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        return v.getClass().getSimpleName() + id + text;
    }
}
