package android.matchclub.ru.matchtv.start;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.res.android.NativeObjRegistry;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDisplayEventReceiver;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.util.ReflectionHelpers;

import phone.PhoneStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Walks the phone app (com.zentafen.club) as a person with a touch screen would: starts its
 * MainActivity, runs the main looper, applies touch steps (click:TEXT, click:#id, text:...,
 * swipe:TEXT or swipe:#id, BACK, wait:MS, link:URI, signin) and after each prints what StartHarness prints
 * (activity, focused view, texts, PNG under target/start/) and the screen (fragment) the nav host
 * shows. Used by the start command with -Dprogram=phone and by the phone's tests. As the device, it
 * delivers push messages to the app's messaging service (push:), sets off the alarms the app set
 * (alarm), shows a new notification as a heads-up banner on the screen's PNG and taps it (notification).
 */
public final class PhoneStartHarness {
    public static final String MAIN = "com.zentafen.club.presentation.mainscreen.MainActivity";

    private final StartHarness h;
    private final PrintStream log;
    /** The notifications already reported (a new one is printed and drawn on the next PNG). */
    private final java.util.Set<Notification> seen = Collections.newSetFromMap(new IdentityHashMap<>());

    public PhoneStartHarness(PrintStream log) {
        this.log = log;
        this.h = new StartHarness(null, log);
        displayFrames();
    }

    /**
     * As the device's display: frames come at its pace while the main looper's clock runs (by
     * default Robolectric gives one at once whenever one is asked for, moving the clock a frame each
     * time, so an animation runs to its end within one idle). Robolectric's paused frames go to the
     * first display receiver listening to its clock, whichever thread's (the video player's
     * frame-release thread's, made before the activity): the main thread's is put first.
     */
    static void displayFrames() {
        ShadowChoreographer.setPaused(true);
        Object receiver = ReflectionHelpers.getField(Choreographer.getInstance(), "mDisplayEventReceiver");
        NativeObjRegistry<?> natives = ReflectionHelpers.getStaticField(ShadowDisplayEventReceiver.class, "nativeObjRegistry");
        Object listener = ReflectionHelpers.getField(natives.getNativeObject(ReflectionHelpers.<Long>getField(receiver, "mReceiverPtr")), "clockListener");
        List<Object> listeners = ReflectionHelpers.getStaticField(ShadowPausedSystemClock.class, "staticListeners");
        listeners.remove(listener);
        listeners.add(0, listener);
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

    /** The first start to the interests: launch, onboarding's start button. */
    public void toTheInterests() {
        launch();
        waitFor("OnboardingFragment");
        step("click:Начать");
        waitFor("OnboardingInterestsFragment");
    }

    /** The first start to the start tab: the interests skipped, the channels tab with the bottom menu. */
    public void toTheStartTab() {
        toTheInterests();
        step("click:Пропустить");
        waitFor("ChannelsFragment");
    }

    /**
     * One step: click:TEXT, click:#id, text:... (typed into the focused field), swipe:TEXT or
     * swipe:#id (a swipe up over that view), BACK, wait:MS,
     * link:URI (a link opened with the app running, as a notification's tap delivers it),
     * push:KEY=VALUE;KEY=VALUE (a push message's data, delivered as the push service does), alarm
     * (the time of the next alarm the app set comes: it goes off), notification or
     * notification:TITLE (taps the newest notification shown, or the one with that title), signin
     * (the person signs in on the sign-in service's page the app opened).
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
            case "PUSH":
                allowNotifications();
                push(arg);
                break;
            case "ALARM":
                allowNotifications();
                ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
                if (alarms.peekNextScheduledAlarm() == null) throw new AssertionError("no alarm is set");
                alarms.fireAlarm(alarms.peekNextScheduledAlarm());
                break;
            case "NOTIFICATION":
                tap(arg);
                break;
            case "WAIT":
                h.step(s);
                return;
            case "SIGNIN":
                signIn();
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + s);
        }
        h.settle();
    }

    /** Delivers a push message's data (KEY=VALUE;...) to the service that takes the push service's intents. */
    public void push(String data) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (String pair : data.split(";")) intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        if (service == null) throw new AssertionError("no service takes push messages");
        try {
            Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(Service.class), intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The person has allowed the app's notifications in Android's settings: the app itself never asks
     * (nothing calls MainActivity.onRefreshRequested, which would).
     */
    private static void allowNotifications() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
    }

    /** The notifications shown, oldest first. */
    public static List<Notification> notifications() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * Taps the newest notification shown (or the one with this title): its content intent goes to
     * the activity it names, to the running one on top as link: delivers it (onNewIntent), else started.
     */
    public void tap(String title) {
        List<Notification> shown = notifications();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (title != null && !title.equals(String.valueOf(shown.get(i).extras.getCharSequence(Notification.EXTRA_TITLE)))) continue;
            Intent intent = shadowOf(shown.get(i).contentIntent).getSavedIntent();
            Activity top = h.resumed();
            try {
                if (top != null && intent.getComponent() != null && top.getClass().getName().equals(intent.getComponent().getClassName())) {
                    h.deliver(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                } else {
                    shown.get(i).contentIntent.send();
                }
            } catch (PendingIntent.CanceledException e) {
                throw new AssertionError(e);
            }
            return;
        }
        throw new AssertionError("no notification " + (title == null ? "" : title) + " is shown");
    }

    /**
     * The person's part on the sign-in service's page the app opened: they sign in there, the
     * service vouches for the code it gives to the backend (the phone stand-in's POST
     * /stub/sign-in-code) and returns to the app with its link (the page's redirect_uri with that
     * code and the page's state), which the app's link filter takes.
     */
    public void signIn() {
        Uri page = h.outside() == null ? null : h.outside().getData();
        String redirect = page == null ? null : page.getQueryParameter("redirect_uri");
        if (redirect == null) throw new AssertionError("no sign-in page is open");
        String code = "code-" + UUID.randomUUID();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(PhoneStandIn.API_PROPERTY) + "/stub/sign-in-code?code=" + code).openConnection();
            c.setRequestMethod("POST");
            if (c.getResponseCode() != 200) throw new AssertionError("the backend took no code: " + c.getResponseCode());
        } catch (IOException e) {
            throw new AssertionError("no backend to vouch to", e);
        }
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(redirect).buildUpon().appendQueryParameter("code", code)
                .appendQueryParameter("state", page.getQueryParameter("state")).build()).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo app = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0);
        if (app == null) throw new AssertionError("no activity takes the sign-in service's link " + back.getData());
        log.println("  sign-in page: signed in, back to " + back.getData());
        h.deliver(back.setComponent(new ComponentName(app.activityInfo.packageName, app.activityInfo.name))
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * A person touches what the display shows: the frames still due (a frame after each change, as
     * frames come with the clock) lay the windows out first, so nothing is touched before it has
     * its place and size (a pager's tab tapped before the pager's first layout scrolls nowhere).
     */
    private void drawn() {
        for (int i = 0; i < 10 && roots().stream().anyMatch(View::isLayoutRequested); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
    }

    /** Clicks the shown view with this text (or content description), or with id #name. */
    public void click(String what) {
        drawn();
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
        drawn();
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
        File png = h.report(step);
        Fragment f = screen();
        log.println("  fragment: " + (f == null ? "none" : f.getClass().getName()));
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            log.println("  alarm: " + java.time.Instant.ofEpochMilli(alarm.getTriggerAtMs() + alarm.getWindowLengthMs()));
        }
        List<Notification> fresh = new ArrayList<>();
        for (Notification n : notifications()) if (seen.add(n)) fresh.add(n);
        for (Notification n : fresh) log.println("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        if (!fresh.isEmpty() && png.exists()) banner(png, fresh.get(fresh.size() - 1));
    }

    /** Draws the notification over the top of the screen's PNG, as a device shows a heads-up notification. */
    private static void banner(File png, Notification n) {
        byte[] bytes;
        try {
            bytes = java.nio.file.Files.readAllBytes(png.toPath());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bmp);
        float dp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFEEEEEE);
        canvas.drawRoundRect(8 * dp, 8 * dp, bmp.getWidth() - 8 * dp, 72 * dp, 12 * dp, 12 * dp, paint);
        paint.setColor(0xFF111111);
        paint.setTextSize(16 * dp);
        paint.setFakeBoldText(true);
        canvas.drawText(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)), 20 * dp, 34 * dp, paint);
        paint.setFakeBoldText(false);
        paint.setTextSize(14 * dp);
        canvas.drawText(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)), 20 * dp, 58 * dp, paint);
        try (FileOutputStream o = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
