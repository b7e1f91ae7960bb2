package com.zentafen.club.presentation.feed

import android.matchclub.ru.matchtv.start.StartHarness
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayout
import com.zentafen.club.presentation.feed.video.category.SharedVideoCategoryViewModel
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.zentafen.club.presentation.PhoneScreenHost
import com.zentafen.club.presentation.stories.StoriesFragment
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import phone.PhoneStandIn

/** The feed tab against the phone stand-in: its stories row and the stories it opens; its video page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class)
class FeedTabTest {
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

    private fun Fragment.shown(): Fragment = childFragmentManager.primaryNavigationFragment ?: this

    @Test
    fun storiesOpenFromTheFeedAndAdvance() {
        val activity = Robolectric.buildActivity(PhoneScreenHost::class.java).setup().get()
        val host = activity.supportFragmentManager.primaryNavigationFragment!!
        val row = activity.findViewById<RecyclerView>(R.id.recyclerViewStories)
        StartHarness.idleUntil(10_000) { row.adapter!!.itemCount == 3 && row.childCount > 0 }

        row.getChildAt(0).performClick()
        StartHarness.idleUntil(10_000) { host.shown() is StoriesFragment }
        val pager = activity.findViewById<ViewPager2>(R.id.pager)

        // The first story runs its time (the main looper's clock follows real time here), is
        // reported viewed, and the next one follows.
        StartHarness.idleUntil(30_000) { pager.currentItem >= 1 && standIn.viewedStories.contains("s1") }
    }

    @Test
    fun videosByTypeAndCategory() {
        val activity = Robolectric.buildActivity(PhoneScreenHost::class.java).setup().get()
        val host = activity.supportFragmentManager.primaryNavigationFragment!!
        StartHarness.idleUntil(20_000) { titles(activity) == listOf("Итоги сезона", "Сборная объявила состав", "Хоккей: плей-офф") }

        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        StartHarness.idleUntil(20_000) { titles(activity) == listOf("Новый стадион открыт", "Баскетбол: финал") }

        // The category screen's choice, as it hands it to the pages: hockey only.
        val shared = ViewModelProvider(host.shown().findNavController().getViewModelStoreOwner(R.id.feed_graph), (host.shown() as FeedFragment).viewModelFactory)
            .get(SharedVideoCategoryViewModel::class.java)
        shared.loadCategories(listOf("hockey"))
        StartHarness.idleUntil(10_000) { shared.categories.value?.data != null }
        shared.publishInterestSelection(false)
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        StartHarness.idleUntil(20_000) { titles(activity) == listOf("Хоккей: плей-офф") }
    }

    /** The titles the shown video list shows. */
    private fun titles(activity: PhoneScreenHost): List<String> {
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager) ?: return emptyList()
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)?.itemView ?: return emptyList()
        val list = page.findViewById<RecyclerView>(R.id.recyclerViewVideo)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView?>(R.id.textViewNewsTitle)?.text?.toString() }
    }
}
