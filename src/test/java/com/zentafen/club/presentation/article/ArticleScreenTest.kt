package com.zentafen.club.presentation.article

import android.matchclub.ru.matchtv.start.PhoneStartHarness
import android.matchclub.ru.matchtv.start.StartHarness
import android.widget.ToggleButton
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.data.model.TokenType
import com.zentafen.club.domain.usecase.auth.AuthUseCase
import com.zentafen.club.presentation.feed.FeedTabTest
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import nskobfuscated.openauth.OpenAuthToken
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

    @Test
    fun aSignedInUsersLikeOfTheArticleIsKeptByTheBackend() {
        phoneSignedIn()
        openTheArticle("Финал кубка: как это было")
        assertEquals("1", like().text.toString())
        assertFalse(like().isChecked)
        p.step("click:#likeButtonLight")
        waitForTheLike()

        StartHarness.closeAll()
        openTheArticle("Финал кубка: как это было")
        waitForTheLike()
    }

    /** The user signed in earlier, as the welcome screen leaves it (a code the sign-in service vouched for). */
    private fun phoneSignedIn() {
        standIn.vouchSignInCode("code-article")
        val app = RuntimeEnvironment.getApplication() as MatchTvApplication
        runBlocking {
            app.graph.get<AuthUseCase>()(AuthUseCase.AuthParams(TokenType.GidTokenType(OpenAuthToken("club-phone", "code-article", "state", null, null)))).last()
        }
    }

    /** The start (onboarding the first time), the feed tab, the news row with this title, its article. */
    private fun openTheArticle(title: String) {
        p.launch()
        StartHarness.idleUntil(20_000) { p.screen()?.javaClass?.simpleName in setOf("OnboardingFragment", "ChannelsFragment") }
        if (p.screen()?.javaClass?.simpleName == "OnboardingFragment") {
            p.step("click:Начать")
            p.waitFor("OnboardingInterestsFragment")
            p.step("click:Пропустить")
            p.waitFor("ChannelsFragment")
        }
        p.step("click:#feed_graph")
        p.waitFor("FeedFragment")
        waitForText(title)
        p.step("click:$title")
        p.waitFor("ArticleFragment")
        waitForText("Текст статьи «$title».")
    }

    private fun like(): ToggleButton = p.find("#likeButtonLight") as ToggleButton

    /** Waits until the article's like is checked and counts 2 (1 and the user's). */
    private fun waitForTheLike() = try {
        StartHarness.idleUntil(15_000) { like().isChecked && like().text.toString() == "2" }
    } catch (timedOut: AssertionError) {
        throw AssertionError("the like: ${like().text} checked ${like().isChecked}; texts ${p.harness().texts()}")
    }

    private fun waitForText(text: String) = try {
        StartHarness.idleUntil(15_000) { p.find(text)?.isShown == true }
    } catch (timedOut: AssertionError) {
        throw AssertionError("no \"$text\" on ${p.screen()}: ${p.harness().texts()}")
    }
}
