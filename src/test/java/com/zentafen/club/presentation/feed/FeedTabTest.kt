package com.zentafen.club.presentation.feed

import android.matchclub.ru.matchtv.start.PhoneStartHarness
import android.matchclub.ru.matchtv.start.StartHarness
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import nskobfuscated.adapter.VideoFeedAdapter
import nskobfuscated.article.ArticleListItem
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.zentafen.club.presentation.stories.StoriesFragment
import com.zentafen.club.presentation.subscription.PayScreens
import com.zentafen.club.presentation.stories.singlestory.SingleStoryFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import androidx.appcompat.widget.SwitchCompat

/** The feed tab, from the phone's start, against the phone stand-in: its stories row and the stories it opens; its video page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class FeedTabTest {
    private val p = PhoneStartHarness(System.out)

    @Before
    fun start() = PayScreens.startStandIn()

    @After
    fun stop() = PayScreens.stopStandIn()

    @Test
    fun storiesOpenFromTheFeedAndAdvance() {
        val feed = toTheFeedTab(p)
        val row = feed.requireView().findViewById<RecyclerView>(R.id.recyclerViewStories)
        StartHarness.idleUntil(10_000) { row.adapter!!.itemCount == 3 && row.childCount > 0 }

        // The screens resumed from here on (the library's threads may run the main looper's clock
        // ahead, so a screen can come and go between two looks at the nav host).
        val resumed = mutableListOf<Fragment>()
        (p.harness().resumed() as FragmentActivity).supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) { resumed += f }
        }, true)
        p.step("click:Финал кубка")
        // The stories screen shows after the tap's step (its first story runs for 10 s of the clock).
        assertTrue("shown ${p.screen()}", p.screen() is StoriesFragment)

        // Each story runs its time (10 s of the main looper's clock), the next one follows, and the
        // screen closes after the last.
        val stories = { resumed.filterIsInstance<SingleStoryFragment>().distinct().size }
        val end = System.currentTimeMillis() + 15_000
        while (!(stories() == 3 && p.screen() is FeedFragment) && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue("resumed ${resumed.map { it.javaClass.simpleName }}, shown ${p.screen()}", resumed.any { it is StoriesFragment } && stories() == 3 && p.screen() is FeedFragment)
    }

    @Test
    fun videosByTypeAndByTheCategoryScreensChoice() {
        val feed = toTheFeedTab(p)
        feed.requireView().findViewById<TabLayout>(R.id.tabLayoutFeed).getTabAt(1)!!.select() // the video page, after my feed
        shows(feed, "Итоги сезона", "Сборная объявила состав", "Хоккей: плей-офф")

        feed.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        shows(feed, "Новый стадион открыт", "Баскетбол: финал")

        // The category screen (the page's settings button): hockey only, applied.
        p.step("click:#settingsButton")
        p.waitFor("VideoCategoryFragment")
        runCatching { StartHarness.idleUntil(10_000) { p.find("Хоккей") != null } }
        val categories = p.screen()!!.requireView().findViewById<RecyclerView>(R.id.categoriesList)
        assertTrue("category screen shows ${p.harness().texts()}, list ${categories.adapter?.itemCount} ${categories.childCount} ${categories.height} ${categories.isShown}", p.find("Хоккей") != null)
        // drawn below the switch (its clickable overlay covered the whole screen, pushing them out)
        runCatching { StartHarness.idleUntil(10_000) { p.find("Применить")!!.height > 0 } }
        assertTrue("the screen's buttons are laid out", p.find("Применить")!!.height > 0 && p.find("Хоккей")!!.height > 0)
        p.find("Хоккей")!!.performClick() // once: the harness clicks a view again when no click listener took it, and a chip would toggle back
        p.step("click:Применить")
        p.waitFor("FeedFragment")
        val back = p.screen() as FeedFragment
        back.requireView().findViewById<TabLayout>(R.id.tabLayoutFeed).getTabAt(1)!!.select()
        StartHarness.idleUntil(10_000) { back.view?.findViewById<TabLayout>(R.id.tabLayout) != null }
        back.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        shows(back, "Хоккей: плей-офф")
    }

    @Test
    fun aSignedInUsersInterestsSwitchShowsTheVideosOfTheirInterests() {
        PayScreens.signIn()
        p.launch() // a signed-in user starts on the start tab
        p.waitFor("ChannelsFragment")
        p.step("click:#feed_graph")
        p.waitFor("FeedFragment")
        val feed = p.screen() as FeedFragment
        feed.requireView().findViewById<TabLayout>(R.id.tabLayoutFeed).getTabAt(1)!!.select()
        shows(feed, "Итоги сезона", "Сборная объявила состав", "Хоккей: плей-офф")

        // No interest chosen yet: the switch leads to the interests settings; hockey, saved.
        p.step("click:#settingsButton")
        p.waitFor("VideoCategoryFragment")
        StartHarness.idleUntil(10_000) { p.find("#viewClickableAreaInterests")?.isShown == true }
        p.step("click:#viewClickableAreaInterests")
        p.waitFor("ProfileInterestsFragment")
        StartHarness.idleUntil(10_000) { p.find("Хоккей")?.isShown == true }
        p.step("click:Хоккей")
        StartHarness.idleUntil(10_000) { p.find("Сохранить")?.isShown == true }
        p.step("click:Сохранить")

        // Back on the category screen with an interest: the switch on, applied.
        p.waitFor("VideoCategoryFragment")
        StartHarness.idleUntil(10_000) { (p.find("#interestsSwitch") as SwitchCompat?)?.isChecked == true }
        p.step("click:Применить")
        p.waitFor("FeedFragment")
        val back = p.screen() as FeedFragment
        back.requireView().findViewById<TabLayout>(R.id.tabLayoutFeed).getTabAt(1)!!.select()
        StartHarness.idleUntil(10_000) { back.view?.findViewById<TabLayout>(R.id.tabLayout) != null }
        shows(back, "Хоккей: плей-офф")
    }

    /** Waits (10 s at most) until the shown video list shows these titles. */
    private fun shows(feed: FeedFragment, vararg expected: String) {
        runCatching { StartHarness.idleUntil(10_000) { listed(feed) == expected.toList() && titles(feed).isNotEmpty() } }
        assertEquals(expected.toList(), listed(feed))
        assertEquals(expected.first(), titles(feed).first())
    }

    /** The titles the shown video list holds (the rows below the screen's end included). */
    private fun listed(feed: FeedFragment): List<String> {
        val list = shownList(feed) ?: return emptyList()
        return (list.adapter as? ConcatAdapter ?: return emptyList()).adapters.filterIsInstance<VideoFeedAdapter>().single().snapshot()
            .filterIsInstance<ArticleListItem.News>().map { it.news.displayTitle }
    }

    private fun shownList(feed: FeedFragment): RecyclerView? {
        val pager = feed.view?.findViewById<ViewPager2>(R.id.viewPager) ?: return null
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)?.itemView ?: return null
        return page.findViewById(R.id.recyclerViewVideo)
    }

    /** The titles the shown video list shows. */
    private fun titles(feed: FeedFragment): List<String> {
        val list = shownList(feed) ?: return emptyList()
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView?>(R.id.textViewNewsTitle)?.text?.toString() }
    }

    companion object {
        /** The phone's start to the feed tab: splash, onboarding's start button, the bottom menu's feed item. */
        fun toTheFeedTab(p: PhoneStartHarness): FeedFragment {
            p.toTheStartTab()
            p.step("click:#feed_graph")
            p.waitFor("FeedFragment")
            return p.screen() as FeedFragment
        }
    }
}
