/*
 * Opens the author page for author id a1 by navigating with the feed tab's nav controller, then
 * checks its paged article list and the count label against a PhoneStandIn started before and
 * stopped after each test. Teardown closes all screens before it stops the PhoneStandIn and clears
 * its property.
 */
package com.zentafen.club.presentation.author

import android.matchclub.ru.matchtv.start.PhoneStartHarness
import android.matchclub.ru.matchtv.start.StartHarness
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.zentafen.club.presentation.feed.FeedTabTest
import nskobfuscated.articles.NewsPagingAdapter
import nskobfuscated.author.AuthorFragmentArgs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import phone.PhoneStandIn

/** An author's page (as an article's author row opens it), from the phone's start, against the phone stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class AuthorScreenTest {
    private lateinit var standIn: PhoneStandIn
    private val p = PhoneStartHarness(System.out)

    @Before
    fun start() {
        standIn = PhoneStandIn().start()
        System.setProperty(PhoneStandIn.API_PROPERTY, standIn.baseUrl())
    }

    @After
    fun stop() {
        StartHarness.closeAll()
        standIn.stop()
        System.clearProperty(PhoneStandIn.API_PROPERTY)
    }

    @Test
    fun authorPageListsTheAuthorsArticles() {
        FeedTabTest.toTheFeedTab(p).findNavController().navigate(R.id.authorFragment, AuthorFragmentArgs("a1").toBundle())
        p.waitFor("AuthorFragment")
        val list = p.screen()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Reads the snapshot of the single NewsPagingAdapter inside the list's ConcatAdapter,
        // which holds every loaded item, including rows that are not drawn. The result is null
        // while the list has no adapter.
        val articles = { (list.adapter as ConcatAdapter?)?.adapters?.filterIsInstance<NewsPagingAdapter>()?.single()?.snapshot()?.map { it!!.displayTitle } }
        // Waits for both drawn rows and all three loaded articles, since the snapshot can fill
        // before any row is laid out.
        StartHarness.idleUntil(10_000) { titles(list).isNotEmpty() && articles()?.size == 3 }

        assertEquals(listOf("Финал кубка: как это было", "Трансфер недели", "Лучшие голы тура"), articles())
        assertEquals("Финал кубка: как это было", titles(list).first())
        // the count in the resources' Russian plural (2-4: "статьи")
        assertEquals("3 статьи", (p.find("#textViewAuthorArticles") as TextView).text.toString())
    }

    /** The phone's start to the feed tab: splash, onboarding's start button, the bottom menu's feed item. */
    private fun titles(list: RecyclerView): List<String> =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView?>(R.id.textViewNewsTitle)?.text?.toString() }
}
