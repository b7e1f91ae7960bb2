/*
 * Opens single screens of the app's main nav graph in a test HostActivity under Robolectric, and
 * drives them through a PhoneStartHarness against a PhoneStandIn server. The server's address goes
 * into the API_PROPERTY system property before each test and is cleared after it. open() stores
 * the wanted destination and arguments in HostActivity's companion before launching it, and
 * onCreate reads them to pick the graph's start destination, so they must be set first. The tests
 * cover sign-in with a refused and then an accepted code, the start tab and theme settings, and
 * removing a listed device after a direct sign-in through AuthUseCase.
 */
package com.zentafen.club.presentation.welcome

import android.content.ComponentName
import android.matchclub.ru.matchtv.start.PhoneStartHarness
import android.matchclub.ru.matchtv.start.StartHarness
import android.os.Bundle
import android.util.TypedValue
import androidx.core.graphics.ColorUtils
import nskobfuscated.base.AppActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.data.model.TokenType
import com.zentafen.club.domain.usecase.SettingsKeyUseCase
import com.zentafen.club.domain.usecase.auth.AuthUseCase
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import nskobfuscated.args.WelcomeArgs
import nskobfuscated.openauth.OpenAuthToken
import nskobfuscated.startscreen.GetStartScreenUseCase
import nskobfuscated.params.NoParams
import nskobfuscated.storage.PreferencesStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import phone.PhoneStandIn

/**
 * The account screens in the phone's nav graph, as the app opens them, under
 * MatchTvApplication against the phone stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class AccountTest {
    private lateinit var phone: PhoneStandIn
    private val p = PhoneStartHarness(System.out)
    /**
     * A getter, so each use reads the application of the current Robolectric environment.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MatchTvApplication

    @Before
    fun startStandIn() {
        phone = PhoneStandIn().start()
        System.setProperty(PhoneStandIn.API_PROPERTY, phone.baseUrl())
    }

    @After
    fun stopStandIn() {
        StartHarness.closeAll()
        phone.stop()
        System.clearProperty(PhoneStandIn.API_PROPERTY)
    }

    @Test
    fun wrongCodeIsRefusedAndTheVouchedCodeSignsIn() {
        // the app's start keeps the backend's settings, which the welcome screen reads
        runBlocking { app.graph.get<SettingsKeyUseCase>().execute(NoParams) }
        val activity = open(R.id.welcomeFragment, WelcomeArgs(AuthMode.REGULAR_FLOW, AuthTarget.Standard).toBundle())
        // the stand-in's settings enable the phone sign-in only
        StartHarness.idleUntil(20_000) { "Войти с Яндекс ID" !in p.harness().texts() }
        p.report("welcome")
        assertTrue(p.harness().texts().toString(), "Войти по номеру телефона" in p.harness().texts())
        val welcome = p.screen() as WelcomeFragment
        var success: Boolean? = null
        // The welcome screen's outcome arrives as a fragment result on the nav host's child
        // fragment manager; success stays null until a result is delivered.
        activity.host.childFragmentManager.setFragmentResultListener("auth_result_request_code", activity) { _, b ->
            success = b.getBoolean("is_auth_success_key")
        }

        welcome.submitOpenAuthToken(OpenAuthToken("club-phone", "code-1", "state", null, null))
        StartHarness.idleUntil(20_000) { "Неверный код авторизации" in p.harness().texts() }
        // Refused: no result was delivered and no access token was stored.
        assertNull(success)
        assertNull(PreferencesStorage(activity).getAccessToken())

        phone.vouchSignInCode("code-1")
        // The same code as before; only the vouching in between lets it through.
        welcome.submitOpenAuthToken(OpenAuthToken("club-phone", "code-1", "state", null, null))
        StartHarness.idleUntil(20_000) { success != null }
        assertEquals(true, success)
        assertNotNull(PreferencesStorage(activity).getAccessToken())
    }

    @Test
    fun chosenStartTabIsTheNextStartsAndTheThemeApplies() {
        open(R.id.settingsFragment)
        StartHarness.idleUntil(20_000) { "Спорт" in p.harness().texts() }
        p.step("click:Спорт")
        // The chosen tab is read back through the use case that gives the start screen, so it
        // holds for the next start.
        assertEquals(StartScreen.SPORT, runBlocking { app.graph.get<GetStartScreenUseCase>().execute(NoParams) })
        p.step("click:Тёмная")
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // the page (as the article, match and team screens paint it) dark, its text light; then the other way
        assertTrue(luminance(R.attr.colorOnBackground) < 0.5 && luminance(R.attr.textPrimary) > 0.5)
        StartHarness.idleUntil(20_000) { "Светлая" in p.harness().texts() }
        p.step("click:Светлая")
        assertTrue(luminance(R.attr.colorOnBackground) > 0.5 && luminance(R.attr.textPrimary) < 0.5)
        // The default night mode is process-wide static state; resetting it keeps this test's
        // choice from reaching later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun signedInDeviceIsListedAndRemoved() {
        signIn()
        open(R.id.userDevicesFragment)
        StartHarness.idleUntil(20_000) { "Удалить" in p.harness().texts() }
        p.report("devices")
        p.step("click:Удалить")
        // Deleting asks for confirmation; the "Удалить" text going away shows the device's row is
        // gone.
        p.step("click:OK")
        StartHarness.idleUntil(20_000) { "Удалить" !in p.harness().texts() }
    }

    /** The luminance of the colour the shown screen's theme gives this attribute. */
    private fun luminance(attr: Int): Double {
        val value = TypedValue()
        // resolveRefs true follows attribute references to the final colour in value.data;
        // resumed()!! fails if no activity is resumed.
        p.harness().resumed()!!.theme.resolveAttribute(attr, value, true)
        // calculateLuminance gives 0 for black up to 1 for white, so 0.5 splits dark from light.
        return ColorUtils.calculateLuminance(value.data)
    }

    /** Signs in as the welcome screen does, with a code the sign-in service vouched for. */
    private fun signIn() {
        phone.vouchSignInCode("code-2")
        runBlocking {
            // last() collects the sign-in flow to its end, so the sign-in has finished before the
            // test goes on.
            app.graph.get<AuthUseCase>()(AuthUseCase.AuthParams(TokenType.GidTokenType(OpenAuthToken("club-phone", "code-2", "state", null, null)))).last()
        }
    }

    private fun open(destination: Int, args: Bundle? = null): HostActivity {
        // Static fields read by HostActivity.onCreate; they must be set before launch and keep
        // their values for later launches.
        HostActivity.destination = destination
        HostActivity.args = args
        return p.harness().launch(ComponentName(app, HostActivity::class.java)) as HostActivity
    }

    /** The phone's nav graph opened at one screen, as MainActivity's nav host holds it. */
    /** Hosts the nav graph as MainActivity does: an AppActivity, its view models (activity-wide ones too) made by the app-wide factory. */
    class HostActivity : AppActivity() {
        lateinit var host: NavHostFragment

        /**
         * Nothing is observed; only the nav host is set up.
         */
        override fun observe() = Unit

        override fun onCreate(savedInstanceState: Bundle?) {
            // Set before super.onCreate so the theme is in place when the window and views are
            // made.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(FragmentContainerView(this).apply { id = R.id.nav_host_fragment })
            host = NavHostFragment()
            // commitNow adds the NavHostFragment at once, so its navController exists for the next
            // lines; making it the primary navigation fragment lets it receive back presses.
            supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, host).setPrimaryNavigationFragment(host).commitNow()
            // The start destination becomes the requested screen, so setGraph opens that screen
            // directly with args as its arguments.
            val graph = host.navController.navInflater.inflate(R.xml.main_navigation).apply { setStartDestination(destination) }
            host.navController.setGraph(graph, args)
        }

        companion object {
            var destination = 0
            var args: Bundle? = null
        }
    }
}
