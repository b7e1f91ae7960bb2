package android.matchclub.ru.matchtv.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Walks the phone app (com.zentafen.club) as a person with a touch screen would: starts its
 * MainActivity, runs the main looper, applies touch steps (click:TEXT, click:#id, text:...,
 * swipe:TEXT or swipe:#id, BACK, wait:MS) and after each prints what StartHarness prints
 * (activity, focused view, texts, PNG under target/start/) and the screen (fragment) the nav host
 * shows. Used by the start command with -Dprogram=phone and by the phone's tests.
 */
public final class PhoneStartHarness {
    public static final String MAIN = "com.zentafen.club.presentation.mainscreen.MainActivity";

    private final StartHarness h;
    private final PrintStream log;

    public PhoneStartHarness(PrintStream log) {
        this.log = log;
        this.h = new StartHarness(null, log);
    }

    public StartHarness harness() {
        return h;
    }

    /**
     * Starts MainActivity as the launcher would and lets the program run. The phone speaks
     * Russian, as the app does: its plurals follow the Russian rules ("3 статьи").
     */
    public Activity launch() {
        RuntimeEnvironment.setQualifiers("+ru");
        Activity a = h.launch(new ComponentName(RuntimeEnvironment.getApplication().getPackageName(), MAIN));
        h.settle();
        return a;
    }

    /**
     * One step: click:TEXT, click:#id, text:... (typed into the focused field), swipe:TEXT or
     * swipe:#id (a swipe up over that view), BACK, wait:MS,
     * link:URI (a link opened with the app running, as a notification's tap delivers it).
     */
    public void step(String step) {
        String s = step.trim();
        String arg = s.contains(":") ? s.substring(s.indexOf(':') + 1) : null;
        String name = (arg == null ? s : s.substring(0, s.indexOf(':'))).toUpperCase(Locale.ROOT);
        switch (name) {
            case "CLICK":
                click(arg);
                break;
            case "TEXT":
                type(arg);
                break;
            case "SWIPE":
                swipe(arg);
                break;
            case "BACK":
                back();
                break;
            case "LINK":
                h.deliver(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).setComponent(new ComponentName(
                        RuntimeEnvironment.getApplication().getPackageName(), MAIN)).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;
            case "WAIT":
                h.step(s);
                return;
            default:
                throw new IllegalArgumentException("unknown step: " + s);
        }
        h.settle();
    }

    /** Clicks the shown view with this text (or content description), or with id #name. */
    public void click(String what) {
        View v = find(what);
        if (v == null) throw new AssertionError("nothing shown as " + what + "; texts: " + h.texts());
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        if (target instanceof EditText) target.requestFocus();
        // a view without a listener answers false: only then its own view (not the same one, twice)
        if (!target.performClick() && target != v) v.performClick();
    }

    /** The shown view with this text or id (#name): the front dialog's first, then the activity's. */
    public View find(String what) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) collect(root, what, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog d = StartHarness.dialog();
        if (d != null) roots.add(d.getWindow().getDecorView());
        Activity a = h.resumed();
        if (a != null) roots.add(a.getWindow().getDecorView());
        return roots;
    }

    private static void collect(View v, String what, List<View> found) {
        if (!v.isShown()) return;
        if (matches(v, what)) found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), what, found);
        }
    }

    private static boolean matches(View v, String what) {
        if (what.startsWith("#")) {
            if (v.getId() == View.NO_ID) return false;
            try {
                return v.getResources().getResourceEntryName(v.getId()).equals(what.substring(1));
            } catch (RuntimeException e) {
                return false;
            }
        }
        CharSequence t = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        return t != null && t.toString().trim().equals(what);
    }

    /**
     * A finger's quick swipe up over the shown view with this text or id (a list reads on): down
     * near its bottom, ten moves of 10 ms to near its top, up; the list scrolls and flings.
     */
    public void swipe(String what) {
        View v = find(what);
        if (v == null) throw new AssertionError("nothing shown as " + what + "; texts: " + h.texts());
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, from = at[1] + v.getHeight() * 0.8f, to = at[1] + v.getHeight() * 0.2f;
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** Types into the focused field (the one a click focused). */
    public void type(String text) {
        for (View root : roots()) {
            View focused = root.findFocus();
            if (focused instanceof EditText) {
                ((EditText) focused).append(text);
                return;
            }
        }
        throw new AssertionError("no text field has the focus");
    }

    /** The system back: to the front dialog, else to the activity. */
    public void back() {
        Dialog d = StartHarness.dialog();
        if (d != null) {
            d.onBackPressed();
            return;
        }
        Activity a = h.resumed();
        if (a == null) return;
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Runs the program until the nav host shows the screen of that class name (fails after 20 s). */
    public void waitFor(String screen) {
        try {
            StartHarness.idleUntil(20000, () -> screen() != null && screen().getClass().getSimpleName().equals(screen));
        } catch (AssertionError timedOut) {
            Activity a = h.resumed();
            throw new AssertionError("no " + screen + ": " + (a == null ? "no activity" : a.getClass().getSimpleName())
                    + " shows " + (screen() == null ? "no screen" : screen().getClass().getSimpleName()) + ", texts " + h.texts());
        }
    }

    /** Runs the program until a view with this text (or id #name) is shown (fails after 15 s). */
    public void waitForText(String text) {
        try {
            StartHarness.idleUntil(15000, () -> find(text) != null && find(text).isShown());
        } catch (AssertionError timedOut) {
            throw new AssertionError("no \"" + text + "\" on " + screen() + ": " + h.texts());
        }
    }

    /** The fragment the nav host (or the activity) shows on top, or null. */
    public Fragment screen() {
        Activity a = h.resumed();
        if (!(a instanceof FragmentActivity)) return null;
        Fragment top = null;
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (!f.isVisible()) continue;
            Fragment inner = f.getChildFragmentManager().getPrimaryNavigationFragment();
            top = inner != null ? inner : f;
        }
        return top;
    }

    /** Prints the screen after a step (as StartHarness does, with the fragment shown). */
    public void report(String step) {
        h.report(step);
        Fragment f = screen();
        log.println("  fragment: " + (f == null ? "none" : f.getClass().getName()));
    }
}
