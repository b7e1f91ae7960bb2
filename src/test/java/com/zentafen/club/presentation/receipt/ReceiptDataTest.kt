/*
 * Checks the receipt-data form shown at launch to a signed-in account whose terms flag is false.
 * With the e-mail emptied the save button stays disabled; once it is filled, saving stores the
 * terms, the e-mail and no news subscription, and the app goes on to the start tab that the
 * settings name. Each test signs in through PayScreens and clears the terms with UpdateUserUseCase
 * before launching.
 */
package com.zentafen.club.presentation.receipt

import android.matchclub.ru.matchtv.start.PhoneStartHarness
import android.widget.EditText
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.domain.repository.SettingsRepository
import com.zentafen.club.domain.repository.UserRepository
import com.zentafen.club.domain.usecase.user.UpdateUserUseCase
import com.zentafen.club.presentation.subscription.PayScreens
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The receipt data an account that has not accepted the terms gives at the phone's start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class ReceiptDataTest {
    private val p = PhoneStartHarness(System.out)
    private val app get() = RuntimeEnvironment.getApplication() as MatchTvApplication

    @Before
    fun start() = PayScreens.startStandIn()

    @After
    fun stop() = PayScreens.stopStandIn()

    @Test
    fun anEmptyFormIsRefusedAndTheFilledOneAcceptsTheTermsAndGoesOnToTheStartTab() {
        PayScreens.signIn()
        // the account has not accepted the terms
        runBlocking { app.graph.get<UpdateUserUseCase>().execute(UpdateUserUseCase.Params(terms = false)) }
        p.launch()
        p.waitFor("ReceiptDataFragment")
        val email = p.find("#editTextEmail") as EditText
        // The form starts pre-filled with the account's stored e-mail.
        assertEquals("ivan@example.org", email.text.toString())

        // The e-mail is emptied directly and the terms box is then ticked, so only the empty
        // e-mail can keep the button disabled.
        email.setText("")
        p.step("click:Я принимаю условия использования")
        p.report("empty e-mail")
        assertFalse("saved with an empty e-mail", p.find("#buttonSave")!!.isEnabled)

        email.setText("fan@club.example")
        // Only the e-mail changed since the last check, so the button's state follows the e-mail.
        assertTrue(p.find("#buttonSave")!!.isEnabled)
        p.step("click:Далее")
        p.waitFor("ChannelsFragment")
        val user = runBlocking { app.graph.get<UserRepository>().getUser() }
        assertEquals(true, user.terms)
        assertEquals("fan@club.example", user.email)
        // The news box is never clicked in this test, so subscribeNews must be saved as false.
        assertFalse("the news not asked for", user.subscribeNews)
    }

    @Test
    fun savedAtTheStartItGoesOnToTheStartTabTheUserChose() {
        PayScreens.signIn()
        runBlocking { app.graph.get<UpdateUserUseCase>().execute(UpdateUserUseCase.Params(terms = false)) }
        // With StartScreen.SPORT stored, saving must lead to SportFragment rather than
        // ChannelsFragment as in the other test.
        app.graph.get<SettingsRepository>().setStartScreen(StartScreen.SPORT)
        p.launch()
        p.waitFor("ReceiptDataFragment")
        p.step("click:Я принимаю условия использования")
        p.step("click:Далее")
        p.waitFor("SportFragment")
    }
}
