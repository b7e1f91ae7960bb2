/*
 * Turns a list of TvProgram into the flat item list of the program guide. It inserts a HeaderItem
 * whenever a program starts on a different calendar day than the one before it. createItems reads
 * the clock once and sorts each program into past, current or future against that instant. All
 * formatting goes through one Calendar and one StringBuilder held by the instance, and each helper
 * repositions that Calendar, so calls must not overlap and the step order in createItems matters.
 */
package ru.vellanix.playersdk.atv.ui.tvprogram.programs

import android.content.res.Resources
import android.os.SystemClock
import java.util.ArrayList
import java.util.Calendar
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.TvProgram
import ru.vellanix.playersdk.atv.utils.dayStartTimeMs
import ru.vellanix.playersdk.atv.utils.formatTimeAsHhMm

/**
 * Contains logic for handling the state for the first item in a new day.
 */
internal class ProgramItemFactory(resources: Resources, private val timeProvider: () -> Long) {

    /**
     * Uses the default time zone at construction, so day boundaries and formatted times follow it.
     */
    private val calendar: Calendar = Calendar.getInstance()
    private val stringBuilder = StringBuilder()
    /**
     * Indexed by the zero-based Calendar.MONTH in formatDate, so it needs at least twelve entries.
     */
    private val monthArray: Array<String> = resources.getStringArray(R.array.player_sdk_date_month)

    /**
     * Headers have no program id; both program item kinds return their id, which is the TvProgram
     * id.
     */
    fun tvProgramId(programItem: ProgramItem): String? {
        return if (programItem is HeaderItem) {
            null
        } else {
            programItem.id
        }
    }

    fun id(tvProgram: TvProgram): String = tvProgram.id

    fun createItems(tvPrograms: List<TvProgram>): List<ProgramItem> {
        val programItems = ArrayList<ProgramItem>(tvPrograms.size)
        val currentTimeMs = timeProvider.invoke()
        // Offset between the provided clock and elapsedRealtime. For example, now 1,000,000 and
        // elapsedRealtime 400,000 give 600,000, so an end of 1,060,000 becomes 460,000.
        val timeElapsedRealtimeDeltaMs = currentTimeMs - SystemClock.elapsedRealtime()
        // No real year or day equals MAX_VALUE, so the first program always gets a header.
        var previousYear = Integer.MAX_VALUE
        var previousDayInYear = Integer.MAX_VALUE

        for (tvProgram in tvPrograms) {
            calendar.timeInMillis = tvProgram.startTimeMs
            val currentYear = calendar.get(Calendar.YEAR)
            val currentDayInYear = calendar.get(Calendar.DAY_OF_YEAR)
            // Only the previous program is compared, so getting one header per day depends on the
            // list being in start order.
            if (previousYear != currentYear || previousDayInYear != currentDayInYear) {
                previousYear = currentYear
                previousDayInYear = currentDayInYear
                // The header is created before createProgramItem because formatTime moves the
                // calendar away from the start time.
                programItems.add(createHeaderItem(calendar))
            }

            val item = createProgramItem(tvProgram, calendar, currentTimeMs, timeElapsedRealtimeDeltaMs)
            programItems.add(item)
        }

        return programItems
    }

    private fun createHeaderItem(calendar: Calendar): HeaderItem {
        // timeMs always unique
        val id = calendar.timeInMillis.toString()
        val date = formatDate(calendar)
        return HeaderItem(id, date)
    }

    private fun createProgramItem(tvProgram: TvProgram, calendar: Calendar, currentTimeMs: Long, timeElapsedRealtimeDeltaMs: Long): ProgramItem {
        return when {
            // A program ending exactly at now is past; one starting exactly at now fails start >
            // now and is current.
            tvProgram.endTimeMs <= currentTimeMs -> {
                createTvProgramItem(tvProgram, calendar, isFurureProgram = false)
            }
            tvProgram.startTimeMs > currentTimeMs -> {
                createTvProgramItem(tvProgram, calendar, isFurureProgram = true)
            }
            else -> {
                createCurrentProgramItem(tvProgram, calendar, timeElapsedRealtimeDeltaMs)
            }
        }
    }

    private fun createTvProgramItem(tvProgram: TvProgram, calendar: Calendar, isFurureProgram: Boolean) =
        TvProgramItem(
            id = id(tvProgram),
            title = tvProgram.title,
            ageRestriction = tvProgram.ageRestriction?.minAge,
            startTime = formatTime(tvProgram.startTimeMs, calendar),
            imageUrl = tvProgram.imageUrl,
            isFutureProgram = isFurureProgram,
            date = dayStartTimeMs(tvProgram.startTimeMs, calendar)
        )

    private fun createCurrentProgramItem(tvProgram: TvProgram, calendar: Calendar, timeElapsedRealtimeDeltaMs: Long) =
        CurrentTvProgramItem(
            id = id(tvProgram),
            title = tvProgram.title,
            ageRestriction = tvProgram.ageRestriction?.minAge,
            startTime = formatTime(tvProgram.startTimeMs, calendar),
            endTime = formatTime(tvProgram.endTimeMs, calendar),
            imageUrl = tvProgram.imageUrl,
            startTimeElapsedRealtimeMs = tvProgram.startTimeMs - timeElapsedRealtimeDeltaMs,
            endTimeElapsedRealtimeMs = tvProgram.endTimeMs - timeElapsedRealtimeDeltaMs,
            date = dayStartTimeMs(tvProgram.startTimeMs, calendar)
        )

    private fun formatTime(timeMs: Long, calendar: Calendar): String {
        // Overwrites the shared calendar, so callers must not rely on its earlier position after
        // this returns.
        calendar.timeInMillis = timeMs
        stringBuilder.clear()
        formatTimeAsHhMm(stringBuilder, calendar)
        return stringBuilder.toString()
    }

    private fun formatDate(calendar: Calendar): String {
        // Example: a calendar on day 5 of MONTH 0 yields "5 " followed by monthArray[0].
        val day = calendar.get(Calendar.DATE)
        val month = calendar.get(Calendar.MONTH)
        return "$day ${monthArray[month]}"
    }
}
