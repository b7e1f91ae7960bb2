/*
 * Tests the phone app's profile under Robolectric: the guest's offer to sign in, and for a
 * signed-in user signing out, finishing sign-in through the receipt-data form, renaming, going
 * back from settings, choosing an interest, pairing a TV from a QR code and saving a cropped
 * avatar. Each test gets a fresh PhoneStandIn whose base URL is published in the API_PROPERTY
 * system property. Most tests call signIn, which launches the app, reaches WelcomeFragment and
 * submits a vouched code, before openProfile launches AccountTest.HostActivity at the profile
 * destination. Results are checked on screen and through what PhoneStandIn recorded.
 */
package com.zentafen.club.presentation.profile

import android.content.ComponentName
import android.matchclub.ru.matchtv.start.PhoneStartHarness
import android.matchclub.ru.matchtv.start.StartHarness
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.google.android.material.textfield.TextInputLayout
import com.zentafen.club.domain.usecase.auth.LocalLogoutUseCase
import com.zentafen.club.domain.usecase.user.UpdateUserUseCase
import kotlinx.coroutines.runBlocking
import nskobfuscated.params.NoParams
import com.zentafen.club.presentation.welcome.AccountTest
import com.zentafen.club.presentation.welcome.WelcomeFragment
import nskobfuscated.openauth.OpenAuthToken
import nskobfuscated.storage.PreferencesStorage
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.core.view.children
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Message
import com.canhub.cropper.CropImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import com.google.zxing.client.android.R as ZxingR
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
 * The profile in the phone's nav graph, opened as the tabs' avatar opens it, under
 * MatchTvApplication against the phone stand-in: the guest's, and the user's once signed in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class ProfileTest {
    private lateinit var phone: PhoneStandIn
    private val p = PhoneStartHarness(System.out)
    /**
     * A getter, so each use reads the current Robolectric application and casts it, reaching the
     * test's own dependency graph.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MatchTvApplication

    @Before
    fun startStandIn() {
        phone = PhoneStandIn().start()
        System.setProperty(PhoneStandIn.API_PROPERTY, phone.baseUrl())
    }

    @After
    fun stopStandIn() {
        // Screens are closed before PhoneStandIn stops, and the property is cleared last, so the
        // next test publishes its own base URL.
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
        // After sign-out the start tab's avatar opens the profile again, and this time it must
        // show the guest's prompt.
        p.step("click:#imageButtonAvatar")
        waitForText("Войдите, чтобы смотреть больше")
    }

    @Test
    fun anAccountWithoutTheTermsSignedInFromTheProfileGivesItsReceiptDataAndIsSignedIn() {
        signIn()
        runBlocking {
            // UpdateUserUseCase with terms = false leaves the account without accepted terms. The
            // local logout that follows signs the device out, so the next sign-in meets an account
            // that has not accepted the terms.
            app.graph.get<UpdateUserUseCase>().execute(UpdateUserUseCase.Params(terms = false))
            app.graph.get<LocalLogoutUseCase>().execute(NoParams)
        }
        openProfile()
        waitForText("Войдите, чтобы смотреть больше")
        p.step("click:Войти")
        p.waitFor("WelcomeFragment")
        // The code is vouched for on PhoneStandIn before the same code string is submitted in the
        // token. Without that, the exchange behind the sign-in has no code to accept.
        phone.vouchSignInCode("code-4")
        (p.screen() as WelcomeFragment).submitOpenAuthToken(OpenAuthToken("club-phone", "code-4", "state", null, null))
        p.waitFor("ReceiptDataFragment")
        // The hint is read from the TextInputLayout around the e-mail field, not from the field
        // itself.
        assertEquals("Электронная почта", (p.find("#textInputLayoutEmail") as TextInputLayout).hint.toString())
        p.step("click:#editTextEmail")
        p.step("text:ivan@example.org")
        p.step("click:Присылать новости на почту")
        p.step("click:Я принимаю условия использования")
        p.step("click:Далее")
        // past the finished sign-in, the profile told of it rebuilds the stack (the start tab), whose avatar opens the user's
        p.waitFor("ChannelsFragment")
        p.step("click:#imageButtonAvatar")
        waitForText("Иван")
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
        // The field is emptied directly before the typed step, so the saved name checked on the
        // profile afterwards is the typed one alone.
        nickname.setText("")
        p.step("click:#editTextEditProfileNickname")
        p.step("text:Пётр")
        p.step("click:Сохранить изменения")
        p.waitFor("ProfileFragment") // back to the profile, the saved name shown
        waitForText("Пётр")
    }

    @Test
    fun theSettingsToolbarsBackArrowGoesBackToTheProfile() {
        signIn()
        openProfile()
        waitForText("Иван")
        p.step("click:Настройки")
        p.waitFor("SettingsFragment")
        (p.find("#toolbarSettings") as ViewGroup).children.single { it is ImageButton }.performClick()
        p.waitFor("ProfileFragment")
    }

    @Test
    fun userChoosesAnInterestInTheProfileAndSavesIt() {
        signIn()
        openProfile()
        waitForText("Иван")
        p.step("click:Интересы")
        p.waitFor("ProfileInterestsFragment")
        waitForText("Интересы") // the page's title
        waitForText("Хоккей")
        // texts() is checked for an exact entry, so the save label must be absent until an
        // interest is picked.
        assertFalse("nothing chosen yet", "Сохранить" in p.harness().texts())
        p.step("click:Хоккей")
        waitForText("Сохранить")
        p.step("click:Сохранить")
        p.waitFor("ProfileFragment")
        // The PhoneStandIn records the saved interests, and the list must hold exactly the one
        // picked.
        assertEquals(listOf("Хоккей"), phone.chosenInterests(true))
    }

    @Test
    fun smartTvPairedFromTheProfileByReadingItsQrCode() {
        // The TV is registered on PhoneStandIn before anything else, so its id is known when the
        // scanned code later names it.
        phone.waitTv("tv-7421", "Гостиная")
        signIn()
        openProfile()
        waitForText("Иван")
        p.step("click:Smart TV")
        p.waitFor("ScanQrFragment")
        // the scanner's camera is one the app declares (the profile photo's too)
        assertTrue(android.Manifest.permission.CAMERA in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions)
        // the TV's QR image, read by the screen's own decoder and handed on as the decoder thread does
        val barcodeView = (p.find("#barcodeScanner") as DecoratedBarcodeView).barcodeView
        // The QR matrix is 200×200 modules and encodes the same id the TV was registered under.
        val qr = QRCodeWriter().encode("tv-7421", BarcodeFormat.QR_CODE, 200, 200)
        // Index it walks the image row by row, with x = it % 200 and y = it / 200, so it = 201 is
        // the pixel (1, 1). A set module becomes luminance 0 (dark) and any other becomes -1, the
        // byte 0xFF (light).
        val pixels = ByteArray(200 * 200) { if (qr[it % 200, it / 200]) 0 else -1 }
        // The decoder comes from the view's own factory with no hints. It reads the full 200×200
        // frame at offset (0, 0), not mirrored, as a luminance source.
        val read = barcodeView.decoderFactory.createDecoder(emptyMap<DecodeHintType, Any>())
            .decode(PlanarYUVLuminanceSource(pixels, 200, 200, 0, 0, 200, 200, false))
        // resultHandler is a private field of BarcodeView, reached by reflection. Posting
        // zxing_decode_succeeded to it with the decoded result and no source image repeats the
        // message the decoding thread sends.
        val resultHandler = BarcodeView::class.java.getDeclaredField("resultHandler").apply { isAccessible = true }
        Message.obtain(resultHandler.get(barcodeView) as Handler, ZxingR.id.zxing_decode_succeeded, BarcodeResult(read, null)).sendToTarget()
        p.waitFor("ProfileFragment")
        // Returning to ProfileFragment is not enough: PhoneStandIn must also report the scanned TV
        // as logged in.
        assertTrue(phone.tvLoggedIn("tv-7421"))
    }

    @Test
    fun userPicksCropsAndSavesANewAvatar() {
        // A 200×200 RGB image, written as PNG into the app's cache directory, is the file the
        // picker will hand back.
        val picked = File(app.cacheDir, "picked.png")
        ImageIO.write(BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", picked)
        signIn()
        openProfile()
        waitForText("Иван")
        p.step("click:#layoutUser")
        p.waitFor("EditProfileFragment")
        waitForText("ivan@example.org")
        p.step("click:#imageButtonAvatar")
        p.step("click:Выбрать из галереи")
        // Robolectric has no EGL: the largest GPU texture, which the cropper asks for once and keeps, is
        // given as the cropper's own fallback size
        Class.forName("com.canhub.cropper.BitmapUtils").getDeclaredField("mMaxTextureSize").apply { isAccessible = true }.setInt(null, 2048)
        // the system's picker answers with the chosen image
        val host = shadowOf(p.harness().resumed())
        val asked = host.nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.action)
        // The recorded GET_CONTENT request is answered with RESULT_OK and a file URI for the
        // prepared image, as the system picker would.
        host.receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        p.waitFor("CropFragment")
        // The crop button is pressed only once the crop view has been given an image URI, waiting
        // up to 15 seconds.
        StartHarness.idleUntil(15_000) { (p.find("#cropImageView") as CropImageView).imageUri != null }
        p.step("click:#cropButton")
        p.waitFor("EditProfileFragment")
        // Saving is only enabled again after the cropped avatar is back on the editor, so the
        // click waits for it.
        StartHarness.idleUntil(15_000) { p.find("#saveButton")!!.isEnabled }
        p.step("click:Сохранить изменения")
        p.waitFor("ProfileFragment")
        // PhoneStandIn must hold an uploaded avatar afterwards, which checks the upload itself and
        // not only the navigation.
        assertNotNull("the avatar uploaded", phone.avatar())
    }

    private fun signIn() {
        p.launch()
        p.waitFor("OnboardingFragment")
        p.step("click:#buttonSignIn")
        p.waitFor("WelcomeFragment")
        // the sign-in service's redirect brings its code, as MainActivity hands it to the screen
        phone.vouchSignInCode("code-3")
        (p.screen() as WelcomeFragment).submitOpenAuthToken(OpenAuthToken("club-phone", "code-3", "state", null, null))
        // Sign-in counts as done once an access token is stored. The poll reads it through a new
        // PreferencesStorage each time, for up to 20 seconds.
        StartHarness.idleUntil(20_000) { PreferencesStorage(app).getAccessToken() != null }
        p.report("signed in")
    }

    /**
     * A timeout is rethrown with the current screen and every shown text, so a failure shows what
     * was on screen instead.
     */
    private fun waitForText(text: String) = try {
        StartHarness.idleUntil(15_000) { text in p.harness().texts() }
    } catch (timedOut: AssertionError) {
        throw AssertionError("no \"$text\" on ${p.screen()}: ${p.harness().texts()}")
    }

    private fun openProfile() {
        // AccountTest.HostActivity takes its destination and args from shared fields. Both are set
        // before each launch so nothing from an earlier launch carries over.
        AccountTest.HostActivity.destination = R.id.profileFragment
        AccountTest.HostActivity.args = null
        p.harness().launch(ComponentName(app, AccountTest.HostActivity::class.java))
    }
}
