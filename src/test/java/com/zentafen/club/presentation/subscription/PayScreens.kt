package com.zentafen.club.presentation.subscription

import android.matchclub.ru.matchtv.start.PhoneStartHarness
import android.matchclub.ru.matchtv.start.StartHarness
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.zentafen.club.data.model.TokenType
import com.zentafen.club.domain.usecase.auth.AuthUseCase
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import nskobfuscated.openauth.OpenAuthToken
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import phone.PhoneStandIn

/**
 * Opens a payment screen of the phone's nav graph in a nav host, as MainActivity's host does,
 * under MatchTvApplication against the phone stand-in; finds and clicks what it shows.
 */
object PayScreens {
    lateinit var standIn: PhoneStandIn

    fun startStandIn() {
        standIn = PhoneStandIn().start()
        System.setProperty(PhoneStandIn.API_PROPERTY, standIn.baseUrl())
    }

    fun stopStandIn() {
        StartHarness.closeAll()
        standIn.stop()
        System.clearProperty(PhoneStandIn.API_PROPERTY)
    }

    /** Signs in as the welcome screen does, with a code the sign-in service vouched for. */
    fun signIn() {
        standIn.vouchSignInCode("code-pay")
        val app = RuntimeEnvironment.getApplication() as MatchTvApplication
        runBlocking {
            app.graph.get<AuthUseCase>()(AuthUseCase.AuthParams(TokenType.GidTokenType(OpenAuthToken("club-phone", "code-pay", "state", null, null)))).last()
        }
    }

    fun open(destination: Int, args: Bundle? = null): AppCompatActivity {
        val activity = StartHarness.track(Robolectric.buildActivity(PayHostActivity::class.java).setup()).get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, host).commitNow()
        val graph = host.navController.navInflater.inflate(R.xml.main_navigation)
        graph.setStartDestination(destination)
        host.navController.setGraph(graph, args)
        return activity
    }

    /** Settles the phone's start (its activities started) until this text is shown (fails after 15 s). */
    fun waitForText(p: PhoneStartHarness, text: String) {
        try {
            p.harness().settleUntil(15_000) { text in p.harness().texts() }
        } catch (timedOut: AssertionError) {
            throw AssertionError("no \"$text\" on ${p.screen()}: ${p.harness().texts()}")
        }
    }

    /** Waits (main looper, real time) until a shown view has this text. */
    fun waitForText(activity: AppCompatActivity, text: String): View {
        try {
            StartHarness.idleUntil(20_000) { find(activity.window.decorView, text) != null }
        } catch (e: AssertionError) {
            throw AssertionError("no \"$text\" among the texts shown: ${texts(activity.window.decorView)}", e)
        }
        return find(activity.window.decorView, text)!!
    }

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun find(view: View, text: String): View? {
        if (!view.isShown) return null
        if (view is TextView && view.text?.toString()?.trim() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }
}

/**
 * The host of the screens: the phone's theme and a container of the nav host, as MainActivity has
 * them (a snackbar goes to the window's content, not into the nav host's FragmentContainerView).
 */
class PayHostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.nav_host_fragment })
    }
}
