package android.matchclub.ru.matchtv;

import android.app.Application;
import android.matchclub.ru.matchtv.di.AppComponent;
import android.matchclub.ru.matchtv.di.ContextModule;
import android.matchclub.ru.matchtv.di.DaggerAppComponent;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.FilterParams;
import android.matchclub.ru.matchtv.rest.model.Info;
import android.matchclub.ru.matchtv.rest.model.YMEvent;
import android.os.Build;

import java.util.Random;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;
import ru.ralveto.sdk.GidSdk;

/**
 * The TV app: builds the DI graph and holds the session state the screens share (the signed-in
 * user's profile, the subscription flags, the last video filter, the statistics address).
 */
public class App extends Application {
    public static AppComponent appComponent;
    /** Profile of the signed-in user, null until it is loaded. */
    public static Info info;
    /** Filter of the last video list, restored when a list is opened again. */
    public static FilterParams lastParams;
    /** "1" while the user has an active subscription, else "0". */
    public static String user_subscription = "0";
    public static String user_subscription_id = "";
    public static String stat_url;
    /** Advertising id handed to the partner player; empty when unknown. */
    public static String GAID = "";

    private static int mid;
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent = DaggerAppComponent.builder().contextModule(new ContextModule(this)).build();
        GidSdk.INSTANCE.initialize(this, null);
        // setEvent reports through AppMetrica, which refuses events until activated. The key of
        // the app's analytics account is not in the sources: a blank one (reports go nowhere).
        AppMetrica.activate(this, AppMetricaConfig.newConfigBuilder("00000000-0000-0000-0000-000000000000").build());
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    /** Id of this run of the app for the video statistics, made once. */
    public static synchronized int getMid() {
        if (mid == 0) {
            mid = new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        }
        return mid;
    }

    /** Reports a screen or player event to the analytics: its type, page, element and action. */
    public static void setEvent(String eventType, String page, String element, String action) {
        YMEvent event = new YMEvent();
        event.page = page;
        event.element = element;
        event.action = action;
        event.parameters = new YMEvent.Parameters();
        event.parameters.event_type = eventType;
        event.parameters.event_group = "user";
        if (instance != null) {
            boolean login = new PreferenceHelper(instance).isLogin();
            event.parameters.user_auth = login ? "1" : "0";
            if (login && info != null) {
                event.parameters.cid = String.valueOf(info.getId());
                event.parameters.passmedia_id = info.getPass_media_id();
                event.parameters.user_subscription = user_subscription;
                event.parameters.user_subscription_id = user_subscription_id;
            }
        }
        event.parameters.device_manufacturer = Build.MANUFACTURER;
        event.parameters.device_model = Build.MODEL;
        AppMetrica.reportEvent(eventType, event.getJson());
    }
}
