package com.zentafen.club.presentation.author

import android.content.Intent
import android.matchclub.ru.matchtv.start.StartHarness
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.zentafen.club.presentation.PhoneScreenHost
import nskobfuscated.author.AuthorFragmentArgs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import phone.PhoneStandIn

/** An author's page (as an article's author row opens it) against the phone stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class)
class AuthorScreenTest {
    private lateinit var standIn: PhoneStandIn

    @Before
    fun start() {
        standIn = PhoneStandIn().start()
        System.setProperty(PhoneStandIn.API_PROPERTY, standIn.baseUrl())
    }

    @After
    fun stop() {
        standIn.stop()
        System.clearProperty(PhoneStandIn.API_PROPERTY)
    }

    @Test
    fun authorPageListsTheAuthorsArticles() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PhoneScreenHost::class.java)
            .putExtra(PhoneScreenHost.START, R.id.authorFragment)
            .putExtra(PhoneScreenHost.ARGS, AuthorFragmentArgs("a1").toBundle())
        val activity = Robolectric.buildActivity(PhoneScreenHost::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        StartHarness.idleUntil(10_000) { titles(list).size >= 3 }

        assertEquals(listOf("Финал кубка: как это было", "Трансфер недели", "Лучшие голы тура"), titles(list).takeLast(3))
    }

    private fun titles(list: RecyclerView): List<String> =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView?>(R.id.textViewNewsTitle)?.text?.toString() }
}
