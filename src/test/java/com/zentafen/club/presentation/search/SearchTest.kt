package com.zentafen.club.presentation.search

import android.matchclub.ru.matchtv.start.PhoneStartHarness
import android.matchclub.ru.matchtv.start.StartHarness
import com.zentafen.club.MatchTvApplication
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import phone.PhoneStandIn

/** Search, from the sport tab's toolbar, against the phone stand-in: a word's news in tabs, a popular query, a word that finds nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MatchTvApplication::class, qualifiers = "w360dp-h720dp-port-xhdpi")
class SearchTest {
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
    fun aWordShowsItsNewsInTabsOfTheirTypes() {
        toSearch()
        p.step("click:#editTextSearch")
        p.step("text:финал")
        shows("Все", "Новости", "Видео", "Всего найдено: 2", "Финал кубка: как это было", "Баскетбол: финал")
    }

    @Test
    fun aPopularQueryFindsItsNewsAndAWordWithNoneSaysSo() {
        toSearch()
        shows("Популярные запросы", "Хоккей")
        p.step("click:Хоккей")
        shows("Видео: 1", "Хоккей: плей-офф")
        assertNull("one type: no tab of all", p.find("Все"))

        p.step("click:#imageButtonSearch") // clears the field
        p.step("text:крикет")
        shows("Ничего не найдено, попробуйте другой запрос")
        assertNull(p.find("Хоккей: плей-офф"))
    }

    /** The phone's start to search: onboarding, the sport tab, its toolbar's search button. */
    private fun toSearch() {
        p.toTheStartTab()
        p.step("click:#sportFragment")
        p.waitFor("SportFragment")
        p.step("click:#imageButtonSearch")
        p.waitFor("SearchFragment")
    }

    /** Waits (15 s at most) until each text is shown. */
    private fun shows(vararg texts: String) {
        try {
            StartHarness.idleUntil(15_000) { texts.all { p.find(it) != null } }
        } catch (e: AssertionError) {
            throw AssertionError("not shown: ${texts.filter { p.find(it) == null }}; shown: ${p.harness().texts()}")
        }
    }
}
