package com.zentafen.club.presentation.profile

import android.content.ComponentName
import android.matchclub.ru.matchtv.start.PhoneStartHarness
import android.matchclub.ru.matchtv.start.StartHarness
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.zentafen.club.presentation.welcome.AccountTest
import com.zentafen.club.presentation.welcome.WelcomeFragment
import nskobfuscated.openauth.OpenAuthToken
import nskobfuscated.storage.PreferencesStorage
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import phone.PhoneStandIn

/**
 * The profile (part b) in the phone's nav graph, opened as the tabs' avatar opens it, under
 * MatchTvApplication against the phone stand-in: the guest's, and the user's once signed in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class ProfileTest {
    private lateinit var phone: PhoneStandIn
    private val p = PhoneStartHarness(System.out)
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
    fun signedOutGuestIsOfferedTheSignIn() {
        openProfile()
        waitForText("Войдите, чтобы смотреть больше")
        p.report("guest profile")
        p.step("click:Войти")
        p.waitFor("WelcomeFragment")
    }

    @Test
    fun signedInThroughTheWelcomeScreenSeesTheirNameAndSignsOut() {
        signIn()
        openProfile()
        waitForText("Иван")
        p.report("user profile")
        p.step("click:Выйти")
        p.step("click:Выйти") // the dialog's confirmation
        p.waitFor("ChannelsFragment")
        p.step("click:#imageButtonAvatar")
        waitForText("Войдите, чтобы смотреть больше")
    }

    @Test
    fun userRenamesThemselvesInTheProfileEditor() {
        signIn()
        openProfile()
        waitForText("Иван")
        p.step("click:#layoutUser") // the user row opens the profile editor
        p.waitFor("EditProfileFragment")
        waitForText("ivan@example.org")
        val nickname = p.find("#editTextEditProfileNickname") as EditText
        assertEquals("Иван", nickname.text.toString())
        assertFalse("nothing changed yet", p.find("#saveButton")!!.isEnabled)
        nickname.setText("")
        p.step("click:#editTextEditProfileNickname")
        p.step("text:Пётр")
        p.step("click:Сохранить изменения")
        p.waitFor("ProfileFragment") // back to the profile, the saved name shown
        waitForText("Пётр")
    }

    private fun signIn() {
        p.launch()
        p.waitFor("OnboardingFragment")
        p.step("click:#buttonSignIn")
        p.waitFor("WelcomeFragment")
        // the sign-in service's redirect brings its code, as MainActivity hands it to the screen
        phone.vouchSignInCode("code-3")
        (p.screen() as WelcomeFragment).submitOpenAuthToken(OpenAuthToken("club-phone", "code-3", "state", null, null))
        StartHarness.idleUntil(20_000) { PreferencesStorage(app).getAccessToken() != null }
        p.report("signed in")
    }

    private fun waitForText(text: String) = try {
        StartHarness.idleUntil(15_000) { text in p.harness().texts() }
    } catch (timedOut: AssertionError) {
        throw AssertionError("no \"$text\" on ${p.screen()}: ${p.harness().texts()}")
    }

    private fun openProfile() {
        AccountTest.HostActivity.destination = R.id.profileFragment
        AccountTest.HostActivity.args = null
        p.harness().launch(ComponentName(app, AccountTest.HostActivity::class.java))
    }
}
