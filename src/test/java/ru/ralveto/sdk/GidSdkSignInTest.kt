/*
 * Runs the sign-in SDK's phone check, OTP request, OTP check, token, user and logout calls under
 * Robolectric against a SignInStandIn server, reading each SMS code back from the server's sms
 * endpoint. Before each test FakeAndroidKeyStore is installed, the server starts, GidSdk is
 * initialized, and both base URLs of its config are pointed at the server; the native cipher is
 * shadowed. Every SDK call goes through await, which hands the call a callback and drives the main
 * looper until that callback fires; ok additionally requires a value. A phone is registered with a
 * register OTP and authOtp before any login, token or logout calls are made for it.
 */
package ru.ralveto.sdk

import android.os.Looper
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.ralveto.sdk.anchor.authOtp
import ru.ralveto.sdk.anchor.checkPhone
import ru.ralveto.sdk.anchor.requestLoginOtp
import ru.ralveto.sdk.anchor.requestRegisterOtp
import ru.ralveto.sdk.anchor.user
import ru.ralveto.sdk.exceptions.GidException
import ru.ralveto.sdk.objects.GidAccount
import ru.ralveto.sdk.objects.GidConfig
import signin.FakeAndroidKeyStore
import signin.ShadowNativeCipher
import signin.SignInStandIn
import java.net.URL

/**
 * The sign-in SDK's jobs as ActivateFragmentV2 (phone check, login or registration OTP, OTP
 * check) and ProfileV3Fragment (logout) use them, against the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNativeCipher::class], instrumentedPackages = ["ru.ralveto.sdk.cipher"])
class GidSdkSignInTest {

    private lateinit var standIn: SignInStandIn

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        standIn = SignInStandIn.start(0)
        // The settings come from strings_signin.xml; the tests point both base URLs at the stand-in.
        GidSdk.initialize(RuntimeEnvironment.getApplication())
        val config = GidServiceLocator.inject(GidConfig::class.java)
        // copy keeps the rest of the injected config and replaces only the two URLs.
        GidSdk.setDebugConfig(config.copy(baseUrl = standIn.url(), backendBaseUrl = standIn.url()))
    }

    @After
    fun tearDown() {
        standIn.stop()
    }

    @Test
    fun newPhoneRegistersWithTheCodeSentAndBecomesAUser() {
        val phone = "79991234567"
        val phoneInfo = ok { GidSdk.checkPhone("+$phone", it) }
        // A phone not yet registered gets success false.
        assertFalse(phoneInfo.success)

        val otpInfo = ok { GidSdk.requestRegisterOtp(phone, it) }
        assertEquals(60, otpInfo.waitSeconds)

        // The code is the one the server recorded for this phone, so it matches the otpSid just
        // issued.
        val account = ok<GidAccount> { GidSdk.authOtp(phone, smsCode(phone), otpInfo.otpSid, it) }
        assertEquals(phone, account.name)
        val user = ok { GidSdk.user(phone, it) }
        assertEquals(phone, user.name)
        assertTrue(user.id.isNotBlank())
    }

    @Test
    fun knownPhoneLogsInWithLoginOtpAndGetsANewToken() {
        val phone = "79990000001"
        val first = register(phone)

        // Once registered, the phone checks as known.
        assertTrue(ok { GidSdk.checkPhone("+$phone", it) }.success)
        val otpInfo = ok { GidSdk.requestLoginOtp(phone, it) }
        assertEquals(60, otpInfo.waitSeconds)
        val account = ok<GidAccount> { GidSdk.authOtp(phone, smsCode(phone), otpInfo.otpSid, it) }

        // A fresh login issues a new access token, and token() returns that newest one.
        assertNotEquals(first.token.accessToken, account.token.accessToken)
        assertEquals(account.token.accessToken, ok { GidSdk.token(phone, it) }.accessToken)
    }

    @Test
    fun wrongCodeIsRefusedWithItsMessageAndNothingIsStored() {
        val phone = "79990000002"
        val otpInfo = ok { GidSdk.requestRegisterOtp(phone, it) }
        val code = smsCode(phone)
        // Chooses a code sure to differ: 000000, unless that is the real code, in which case
        // 111111.
        val wrong = if (code == "000000") "111111" else "000000"

        val refused = await<GidAccount> { GidSdk.authOtp(phone, wrong, otpInfo.otpSid, it) }
        assertNull(refused.first)
        val error = refused.second as GidException
        assertEquals(GidException.INVALID_OTP_CODE, error.error)
        assertEquals("Неверный код", error.localizedDescription)
        // A refused code leaves no token stored for the phone.
        assertNull(await { GidSdk.token(phone, it) }.first)
        // The refused code leaves the one sent usable.
        assertEquals(phone, ok<GidAccount> { GidSdk.authOtp(phone, code, otpInfo.otpSid, it) }.name)
    }

    @Test
    fun logoutRevokesTheTokenAndForgetsIt() {
        val phone = "79990000003"
        register(phone)

        val (success, error) = await<Boolean> { GidSdk.logout(phone, it) }
        assertNull(error)
        assertTrue(success!!)
        // After logout, token() gives no value.
        assertNull(await { GidSdk.token(phone, it) }.first)
        // Nothing is left to revoke.
        assertNotNull(await<Boolean> { GidSdk.logout(phone, it) }.second)
    }

    private fun register(phone: String): GidAccount {
        val otpInfo = ok { GidSdk.requestRegisterOtp(phone, it) }
        return ok<GidAccount> { GidSdk.authOtp(phone, smsCode(phone), otpInfo.otpSid, it) }
    }

    /** The code the stand-in sent by SMS to [phone]. */
    private fun smsCode(phone: String): String =
        JSONObject(URL("${standIn.url()}/stand-in/sms?phone=$phone").readText()).getString("otp")

    /** Runs an SDK call that must succeed and returns its result. */
    private fun <T> ok(call: ((T?, Throwable?) -> Unit) -> Unit): T =
        await(call).let { (value, error) -> value ?: throw AssertionError("SDK call failed", error) }

    /** Runs an SDK call and waits for its callback, which the SDK posts to the main looper. */
    private fun <T> await(call: ((T?, Throwable?) -> Unit) -> Unit): Pair<T?, Throwable?> {
        // Set only by the callback; null means it has not been called yet.
        var result: Pair<T?, Throwable?>? = null
        call { value, error -> result = value to error }
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            // idle runs what the SDK posted to the main looper, including the callback; the 5 ms
            // sleep leaves time for work on other threads.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // With no callback after 10 s, the call fails the test.
        return result ?: throw AssertionError("no callback within 10 s")
    }
}
