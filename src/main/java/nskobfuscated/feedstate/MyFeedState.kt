package nskobfuscated.feedstate

import android.os.Bundle
import java.time.LocalDate

/** What the feed's rows keep across a recreated view: the day each match row shows, by the row's position. */
class MyFeedState(saved: Bundle?) {
    private val dates = mutableMapOf<Int, LocalDate>()

    init {
        saved?.keySet()?.forEach { key -> dates[key.toInt()] = saved.getSerializable(key) as LocalDate }
    }

    fun setDate(position: Int, date: LocalDate) {
        dates[position] = date
    }

    fun currentState(): Bundle = Bundle().apply { dates.forEach { (position, date) -> putSerializable(position.toString(), date) } }
}
