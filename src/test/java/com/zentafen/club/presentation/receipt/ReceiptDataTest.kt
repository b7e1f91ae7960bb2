package com.zentafen.club.presentation.receipt

import android.matchclub.ru.matchtv.start.StartHarness
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.zentafen.club.presentation.subscription.PayScreens
import com.zentafen.club.presentation.welcome.AuthMode
import com.zentafen.club.presentation.welcome.AuthTarget
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The receipt data a new account gives after its sign-in (the sign-in's terms route). */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class ReceiptDataTest {
    @Before
    fun start() = PayScreens.startStandIn()

    @After
    fun stop() = PayScreens.stopStandIn()

    @Test
    fun emptyDataIsRefusedAndFilledDataGoesOnWithTheSignIn() {
        PayScreens.signIn()
        val activity = PayScreens.open(R.id.settingsFragment)
        val nav = (activity.supportFragmentManager.fragments.single() as NavHostFragment).navController
        nav.navigate(R.id.receiptDataFragment, bundleOf("isModal" to true, "authSource" to AuthMode.REGULAR_FLOW, "authData" to AuthTarget.Standard))
        StartHarness.idleUntil(10_000) { activity.findViewById<EditText>(R.id.editTextEmail) != null }

        PayScreens.waitForText(activity, "Далее").performClick()
        PayScreens.waitForText(activity, "Заполните поле")
        assertEquals(R.id.receiptDataFragment, nav.currentDestination?.id)

        activity.findViewById<EditText>(R.id.editTextNickname).setText("Болельщик")
        activity.findViewById<EditText>(R.id.editTextEmail).setText("fan@club.example")
        activity.findViewById<ViewGroup>(R.id.agreementCheck).findViewById<CheckBox>(R.id.checkBox).isChecked = true
        PayScreens.waitForText(activity, "Далее").performClick()
        StartHarness.idleUntil(10_000) { nav.currentDestination?.id == R.id.settingsFragment }
    }
}
