package android.matchclub.ru.matchtv.rest.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.matchclub.ru.matchtv.di.RetrofitModule;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.Info;
import android.matchclub.ru.matchtv.rest.model.activate.RegisterSmartTVRequest;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import backend.BackendStandIn;

/** The token rules of AuthTokenInterceptor, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthTokenInterceptorTest {
    private BackendStandIn backend;
    private PreferenceHelper prefs;
    private ApiMain api;

    /** A TV on Wi-Fi whose code was entered on the site: tokens stored as the activation screen does. */
    @Before
    public void loggedIn() throws Exception {
        // the app's clock (Robolectric's) set to the stand-in's, which dates the tokens
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        backend = new BackendStandIn().start();
        System.setProperty("matchtv.api", backend.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // Through Robolectric's shadows the active network reports Wi-Fi transport, which gives
        // the TV on Wi-Fi of the setup's description.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        prefs = new PreferenceHelper(context);
        api = new RetrofitModule().provideRetrofit(context).create(ApiMain.class);

        RegisterSmartTVRequest request = new RegisterSmartTVRequest();
        request.setDevice_id(prefs.id());
        request.setModel("test");
        request.setVendor("test");
        request.setApp_version("25.4.2");
        api.registerSmartTV(request).blockingFirst();
        assertTrue(backend.activate(backend.codeOf(prefs.id())));
        Info info = api.checkDevice(prefs.id()).blockingFirst().body().getResult();
        prefs.saveToken(info.getToken().getAccess_token(), true);
        // The tests below compare the stored expiry with System.currentTimeMillis, so it is read
        // back as an epoch-millisecond instant.
        prefs.saveTokenExpiresLong(info.getToken().getExpires_in());
        prefs.saveRefreshToken(info.getToken().getRefresh_token());
    }

    @After
    public void stopStandIn() {
        backend.stop();
        System.clearProperty("matchtv.api");
    }

    @Test
    public void rejectedTokenIsRefreshedAndTheRequestSentAgain() {
        String old = prefs.getToken();
        backend.expireTokens();

        assertEquals(200, api.getInfo().blockingFirst().code());
        assertNotEquals(old, prefs.getToken());
        assertTrue(prefs.getTokenExpiresLong() > System.currentTimeMillis());
    }

    @Test
    public void tokenAboutToExpireIsRefreshedBeforeTheRequest() {
        String old = prefs.getToken();
        // The backend still accepts the old token, so a changed token shows that an expiry one
        // minute away made the refresh happen before the request.
        prefs.saveTokenExpiresLong(System.currentTimeMillis() + 60_000);

        assertEquals(200, api.getInfo().blockingFirst().code());
        assertNotEquals(old, prefs.getToken());
    }

    @Test
    public void deviceCallsGoOutWithTheTokenAboutToExpire() {
        String old = prefs.getToken();
        prefs.saveTokenExpiresLong(System.currentTimeMillis() + 60_000);

        // The expiry is set exactly as in the previous test, but the token stays unchanged after
        // the device call.
        api.checkDevice(prefs.id()).blockingFirst();
        assertEquals(old, prefs.getToken());
    }

    @Test
    public void tokenPastItsExpiryCountsAsExpired() {
        prefs.saveTokenExpiresLong(System.currentTimeMillis() - 60_000);
        assertTrue(prefs.isTokenExpires());
    }

    @Test
    public void gidAuthRequestGoesOut() {
        // The path is read from the request behind the raw response, so the test checks where the
        // call went, not what it returned.
        assertEquals("/v5/sso/gid-sdk/auth", api.auth(7).blockingFirst().raw().request().url().encodedPath());
    }

    @Test
    public void refusedRefreshLogsOut() {
        backend.expireTokens();
        prefs.saveRefreshToken("revoked");

        assertEquals(401, api.getInfo().blockingFirst().code());
        assertEquals("", prefs.getToken());
        assertEquals(0, prefs.getAuthComplete());
        // the main looper is not run on: the logout's delayed restart ends in System.exit
    }
}
