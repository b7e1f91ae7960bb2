/*
 * Walks the phone app from its start to an article with PhoneStartHarness steps: clicks by text or
 * by #id, and waits for a screen class or a text. PayScreens starts its PhoneStandIn before each
 * test and stops it after. The tests check that a news row opens the article and its author row
 * opens the author's page. They check that a like from a signed-in user, or from a guest who then
 * signs in, ends checked and counted, also after all screens close and the article opens again.
 * They also check that the video page's item plays in the article's embedded player.
 */
package com.zentafen.club.presentation.article

import android.matchclub.ru.matchtv.start.PhoneStartHarness
import android.matchclub.ru.matchtv.start.StartHarness
import android.widget.ToggleButton
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.R
import com.zentafen.club.presentation.playerembedded.PlayerEmbeddedFragment
import com.zentafen.club.presentation.feed.FeedTabTest
import com.zentafen.club.presentation.subscription.PayScreens
import com.zentafen.club.presentation.welcome.WelcomeFragment
import nskobfuscated.openauth.OpenAuthToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.atv.AtvTestStream
import ru.vellanix.playersdk.ui.PlayerFragment

/** The article screen, from the phone's start against the phone stand-in: a news row opens it, its author opens the author's articles. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class ArticleScreenTest {
    /**
     * One harness for each test instance, logging to System.out. JUnit creates a new instance for
     * every test.
     */
    private val p = PhoneStartHarness(System.out)

    @Before
    fun start() = PayScreens.startStandIn()

    @After
    fun stop() = PayScreens.stopStandIn()

    @Test
    fun aNewsRowOpensTheArticleAndItsAuthorTheAuthorsArticles() {
        FeedTabTest.toTheFeedTab(p)
        p.waitForText("Финал кубка: как это было")
        p.step("click:Финал кубка: как это было")
        p.waitFor("ArticleFragment")
        p.waitForText("Текст статьи «Финал кубка: как это было».")
        p.waitForText("Иван Петров")

        p.step("click:Иван Петров")
        p.waitFor("AuthorFragment")
        p.waitForText("Трансфер недели")
    }

    @Test
    fun aSignedInUsersLikeOfTheArticleIsKeptByTheBackend() {
        PayScreens.signIn()
        openTheArticle("Финал кубка: как это было")
        // Before the tap the count is 1 and the button is unchecked, so a checked 2 later can only
        // come from this user's like.
        assertEquals("1", like().text.toString())
        assertFalse(like().isChecked)
        p.step("click:#likeButtonLight")
        waitForTheLike()

        // With every screen closed, the reopened article must show the like again from what it
        // loads, not from the old screen's state.
        StartHarness.closeAll()
        openTheArticle("Финал кубка: как это было")
        waitForTheLike()
    }

    @Test
    fun aGuestsLikeAsksForTheSignInAndIsKeptOnceSignedIn() {
        openTheArticle("Финал кубка: как это было")
        p.step("click:#likeButtonLight")
        // A guest's tap on the like opens the welcome screen instead of counting.
        p.waitFor("WelcomeFragment")
        // the sign-in service's redirect brings its code, as MainActivity hands it to the screen
        PayScreens.standIn.vouchSignInCode("code-like")
        (p.screen() as WelcomeFragment).submitOpenAuthToken(OpenAuthToken("club-phone", "code-like", "state", null, null))
        // After sign-in the app returns to the article, and the guest's earlier like ends applied
        // without a second tap.
        p.waitFor("ArticleFragment")
        waitForTheLike()
    }

    @Test
    fun aVideoOfTheVideoPagePlaysInTheArticlesEmbeddedPlayer() {
        AtvTestStream.registerDecoders()
        FeedTabTest.toTheFeedTab(p)
        p.step("click:Видео")
        p.waitForText("Итоги сезона")
        p.step("click:Итоги сезона")
        p.waitFor("ArticleFragment")
        val embedded = p.screen()!!.childFragmentManager.findFragmentById(R.id.playerFragmentArticle) as PlayerEmbeddedFragment
        var player: Player? = null
        // The inner PlayerFragment may not exist yet, so each poll looks it up again and keeps the
        // last player found. The wait ends when that player reports it is playing.
        AtvTestStream.idleUntil(15_000) {
            player = (embedded.childFragmentManager.findFragmentById(R.id.fragmentContainerPlayerEmbedded) as PlayerFragment?)?.getPlayer()
            player?.isPlayingState?.value == true
        }
        assertTrue(player!!.currentMediaItem!!.path.endsWith("/media/video-501/index.m3u8"))
        player!!.release()
    }

    /** The start (onboarding the first time), the feed tab, the news row with this title, its article. */
    private fun openTheArticle(title: String) {
        p.launch()
        // Waits up to 20 000 ms for either onboarding or the channels tab, because which one shows
        // depends on whether the app was started before. The relaunch after closeAll is one such
        // case.
        StartHarness.idleUntil(20_000) { p.screen()?.javaClass?.simpleName in setOf("OnboardingFragment", "ChannelsFragment") }
        if (p.screen()?.javaClass?.simpleName == "OnboardingFragment") {
            p.step("click:Начать")
            p.waitFor("OnboardingInterestsFragment")
            p.step("click:Пропустить")
            p.waitFor("ChannelsFragment")
        }
        p.step("click:#feed_graph")
        p.waitFor("FeedFragment")
        p.waitForText(title)
        p.step("click:$title")
        p.waitFor("ArticleFragment")
        p.waitForText("Текст статьи «$title».")
    }

    private fun like(): ToggleButton = p.find("#likeButtonLight") as ToggleButton

    /** Waits until the article's like is checked and counts 2 (1 and the user's). */
    private fun waitForTheLike() = try {
        // The like counts as kept only when both hold at once: checked, and the text 2.
        StartHarness.idleUntil(15_000) { like().isChecked && like().text.toString() == "2" }
    } catch (timedOut: AssertionError) {
        // On timeout, the failure reports the like's text, its checked state and every text on
        // screen, instead of the bare timeout.
        throw AssertionError("the like: ${like().text} checked ${like().isChecked}; texts ${p.harness().texts()}")
    }
}
