/*
 * Checks my feed, the feed tab's first page, reached through FeedTabTest.toTheFeedTab against a
 * PhoneStandIn started before and stopped after each test. The tests check that the first load
 * holds 60 news and that swiping loads 5 more, that the date sheet switches the match row from
 * today's match to tomorrow's, and that pull to refresh is on once the news are in. list and
 * adapter look up the RecyclerView and its MyFeedAdapter again on each call, giving null while the
 * view is gone.
 */
package com.zentafen.club.presentation.feed.myfeed

import android.matchclub.ru.matchtv.start.PhoneStartHarness
import android.matchclub.ru.matchtv.start.StartHarness
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.zentafen.club.presentation.feed.FeedFragment
import com.zentafen.club.presentation.feed.FeedTabTest
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import nskobfuscated.feedadapter.MyFeedAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import phone.PhoneStandIn

/** My feed, the feed tab's first page, from the phone's start against the phone stand-in: the news paged, the match row's day. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class MyFeedTest {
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
    fun theFeedShowsTheNewsAndPagesOnScrolling() {
        val feed = FeedTabTest.toTheFeedTab(p)
        // 60 is the first load's size. The wait also needs a drawn row, since the next check reads
        // the first child's title.
        StartHarness.idleUntil(10_000) { adapter(feed)?.itemCount == 60 && list(feed)!!.childCount > 0 }
        assertEquals("Финал кубка: как это было", list(feed)!!.getChildAt(0).findViewById<TextView>(R.id.textViewNewsTitle).text.toString())

        // the person's swipes up the list (about four rows each), until the next page came
        for (i in 0 until 12) if (adapter(feed)!!.itemCount < 65) p.step("swipe:#recyclerViewMyFeed")
        // Twelve swipes at most, each done only while fewer than 65 items exist. The result must
        // be 60 plus a next page of 5, ending with the 65th issue.
        runCatching { StartHarness.idleUntil(10_000) { adapter(feed)!!.itemCount == 65 } }
        assertEquals(65, adapter(feed)!!.itemCount)
        assertEquals("Лента дня: выпуск 65", adapter(feed)!!.snapshot().last()!!.title)
    }

    @Test
    fun theDateSheetChangesTheMatchRowsDay() {
        val feed = FeedTabTest.toTheFeedTab(p)
        // Today's match row shows Спартак. A timeout here is left to the date check that follows.
        runCatching { StartHarness.idleUntil(10_000) { p.find("Спартак") != null } }
        assertEquals(LocalDate.now().format(DAY), (p.find("#buttonMatchDate") as TextView).text.toString())

        p.step("click:#buttonMatchDate")
        val tomorrow = LocalDate.now().plusDays(1)
        runCatching { StartHarness.idleUntil(10_000) { p.find(tomorrow.format(SHEET_DAY)) != null } }
        // The sheet lists days with their weekday, so the click finds tomorrow by SHEET_DAY's
        // text.
        p.step("click:" + tomorrow.format(SHEET_DAY))

        runCatching { StartHarness.idleUntil(10_000) { p.find("Локомотив") != null } }
        assertEquals(tomorrow.format(DAY), (p.find("#buttonMatchDate") as TextView).text.toString())
        // Once tomorrow's Локомотив row shows, today's Спартак row must be gone.
        assertNull(p.find("Спартак"))
    }

    @Test
    fun theLoadedFeedCanBePulledToRefresh() {
        val feed = FeedTabTest.toTheFeedTab(p)
        StartHarness.idleUntil(10_000) { adapter(feed)?.itemCount == 60 }
        // Walks up from the list through its parents to the first SwipeRefreshLayout, so its id
        // does not matter.
        val swipe = generateSequence<View>(list(feed)) { it.parent as? View }.filterIsInstance<SwipeRefreshLayout>().first()
        runCatching { StartHarness.idleUntil(10_000) { swipe.isEnabled } }
        assertTrue("the news are in, no load runs: the pull to refresh is on", swipe.isEnabled)
    }

    private fun list(feed: FeedFragment): RecyclerView? = feed.view?.findViewById(R.id.recyclerViewMyFeed)

    /**
     * single() throws when the ConcatAdapter holds no MyFeedAdapter or more than one.
     */
    private fun adapter(feed: FeedFragment): MyFeedAdapter? =
        (list(feed)?.adapter as? ConcatAdapter)?.adapters?.filterIsInstance<MyFeedAdapter>()?.single()

    private companion object {
        // Russian locale, so the day and month names match the Russian text the screen shows; DAY
        // is the date button's text and SHEET_DAY a sheet entry's.
        val DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMMM", Locale("ru"))
        val SHEET_DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMMM, EEEE", Locale("ru"))
    }
}
