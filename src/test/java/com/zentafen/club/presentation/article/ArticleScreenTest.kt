package com.zentafen.club.presentation.article

import android.matchclub.ru.matchtv.start.PhoneStartHarness
import android.matchclub.ru.matchtv.start.StartHarness
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.presentation.feed.FeedTabTest
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import phone.PhoneStandIn

/** The article screen, from the phone's start against the phone stand-in: a news row opens it, its author opens the author's articles. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class ArticleScreenTest {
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
    fun aNewsRowOpensTheArticleAndItsAuthorTheAuthorsArticles() {
        FeedTabTest.toTheFeedTab(p)
        waitForText("Финал кубка: как это было")
        p.step("click:Финал кубка: как это было")
        p.waitFor("ArticleFragment")
        waitForText("Текст статьи «Финал кубка: как это было».")
        waitForText("Иван Петров")

        p.step("click:Иван Петров")
        p.waitFor("AuthorFragment")
        waitForText("Трансфер недели")
    }

    private fun waitForText(text: String) = try {
        StartHarness.idleUntil(15_000) { p.find(text)?.isShown == true }
    } catch (timedOut: AssertionError) {
        throw AssertionError("no \"$text\" on ${p.screen()}: ${p.harness().texts()}")
    }
}
