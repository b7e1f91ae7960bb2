package com.zentafen.club.data.model.analytics

import android.matchclub.ru.matchtv.start.PhoneStartHarness
import android.matchclub.ru.matchtv.start.StartHarness
import androidx.work.impl.WorkManagerImpl
import com.sun.net.httpserver.HttpServer
import com.zentafen.club.MatchTvApplication
import com.zentafen.club.presentation.feed.FeedTabTest
import com.zentafen.club.presentation.subscription.PayScreens
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import net.dorrara.mediatagsdk.Mediatag
import nskobfuscated.core.EventStorage
import nskobfuscated.core.MediatagInfo
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowApplication
import org.robolectric.util.ReflectionHelpers

/** The audience measurement from the phone's start: an opened article reaches its server through Mediatag's queue and workers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class DorraraAnalyticsTest {
    private val p = PhoneStartHarness(System.out)
    private val queries = CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/post-event") { exchange ->
            queries.add(exchange.requestURI.rawQuery)
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }

    @Before
    fun start() {
        // One JVM runs all tests: the Mediatag and WorkManager of an earlier test's application go, as in a new process.
        ReflectionHelpers.setStaticField(Mediatag::class.java, "instance", null)
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        WorkManagerImpl.setDelegate(null)
        // the app runs in the process the system names after its package (WorkManager schedules only there)
        ShadowApplication.setProcessName(RuntimeEnvironment.getApplication().packageName)
        System.setProperty(MediatagInfo.URL_PROPERTY, "http://127.0.0.1:${server.address.port}/post-event?")
        PayScreens.startStandIn()
    }

    @After
    fun stop() {
        PayScreens.stopStandIn()
        server.stop(0)
        System.clearProperty(MediatagInfo.URL_PROPERTY)
    }

    @Test
    fun anOpenedArticleIsSentByTheWorkersWithTheStoredSession() {
        FeedTabTest.toTheFeedTab(p)
        p.waitForText("Финал кубка: как это было")
        p.step("click:Финал кубка: как это было")
        p.waitFor("ArticleFragment")

        // a text (type 4) of the app's contact id
        StartHarness.idleUntil(20_000) { queries.any { "&type=4&idc=123&" in it } }
        val article = queries.first { "&type=4&idc=123&" in it }
        assertTrue(article, article.startsWith("cid=your_client_id&tms=your_client_id&"))
        assertTrue(article, "&sid=${EventStorage.getSessionId(RuntimeEnvironment.getApplication())}&" in article)
    }
}
