/*
 * Keeps a TV guide's calendar days, program list and the selection in both in sync with the
 * player's program schedule. The player's programs are sorted by start time and grouped into
 * distinct day starts once, and that snapshot feeds both the calendar items and the program items.
 * The program items are rebuilt whenever the current program starts or ends. After every rebuild,
 * the program selection is moved to a matching item. Selecting a program also selects its day, and
 * selecting a day picks a program on that day.
 */
package ru.vellanix.playersdk.atv.ui.tvprogram

import androidx.lifecycle.ViewModel
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.TvProgram
import ru.vellanix.playersdk.atv.ui.tvprogram.calendar.CalendarItem
import ru.vellanix.playersdk.atv.ui.tvprogram.calendar.CalendarItemFactory
import ru.vellanix.playersdk.atv.ui.tvprogram.programs.CurrentTvProgramItem
import ru.vellanix.playersdk.atv.ui.tvprogram.programs.ProgramItem
import ru.vellanix.playersdk.atv.ui.tvprogram.programs.ProgramItemFactory
import ru.vellanix.playersdk.atv.ui.tvprogram.programs.TvProgramItem
import ru.vellanix.playersdk.atv.utils.dayStartTimeMs

internal class TvGuideViewModel(
    player: Player,
    private val programItemFactory: ProgramItemFactory,
    private val calendarItemFactory: CalendarItemFactory,
    private val timeProvider: () -> Long
) : ViewModel() {

    /**
     * Everything runs on the main dispatcher, and onCleared cancels it all. SupervisorJob keeps
     * one failed child from cancelling the other collectors.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private val calendar = Calendar.getInstance()

    /**
     * Started lazily, but the eager calendarItems and programItems collect it at construction, so
     * it starts at once.
     */
    private val tvProgramsData = player.tvPrograms
        .map(::buildTvProgramsData)
        .stateIn(scope, SharingStarted.Lazily, TvProgramsData.EMPTY)

    internal val calendarItems = tvProgramsData.map { data ->
        calendarItemFactory.createItems(data.dates)
    }.stateIn(scope, SharingStarted.Eagerly, emptyList())

    private val selectedCalendarItemFlow = MutableStateFlow<CalendarItem?>(null)
    internal val selectedCalendarItem: StateFlow<CalendarItem?> = selectedCalendarItemFlow

    // Rebuilds the items each time the current program starts or ends
    internal val programItems = tvProgramsData.transformLatest { data ->
        emit(programItemFactory.createItems(data.sortedTvPrograms))

        while (true) {
            val updateTimeout = timeMsToUpdateCurrentProgram(data.sortedTvPrograms)
            // Long.MAX_VALUE means no program starts or ends after now, so no later rebuild is
            // needed.
            if (updateTimeout == Long.MAX_VALUE) {
                break
            }

            delay(updateTimeout)

            // The check stops the loop when the collecting coroutine has been cancelled, and then
            // nothing more is emitted.
            if (currentCoroutineContext().isActive) {
                emit(programItemFactory.createItems(data.sortedTvPrograms))
            } else {
                break
            }
        }
    }.stateIn(scope, SharingStarted.Eagerly, emptyList())

    private val selectedProgramItemFlow = MutableStateFlow<ProgramItem?>(null)
    internal val selectedProgramItem: StateFlow<ProgramItem?> = selectedProgramItemFlow

    init {
        scope.launch {
            // Reselection runs every time the program items are rebuilt, so the selection follows
            // items that have been rebuilt.
            programItems.collect {
                reselectItemsIfNeeded()
            }
        }
    }

    /**
     * Tries, in order: the same item, then an item with the same id, then the first program of
     * that item's day, then the program closest to now. With no earlier selection, only the
     * closest program is tried.
     */
    private fun reselectItemsIfNeeded() {
        val oldSelectedItem = selectedProgramItemFlow.value

        if (oldSelectedItem == null) {
            val closestProgramItem = findClosestTimeProgram(timeProvider())
            if (closestProgramItem != null) {
                onProgramItemSelected(closestProgramItem)
            }
        } else {
            val programItems = this.programItems.value
            if (programItems.contains(oldSelectedItem)) {
                return
            }

            var newSelectedItem = programItems.firstOrNull { newItem ->
                newItem.id == oldSelectedItem.id
            }
            if (newSelectedItem == null) {
                newSelectedItem = date(oldSelectedItem)?.let { date ->
                    findFirstProgramAtDate(date)
                } ?: findClosestTimeProgram(timeProvider())
            }

            if (newSelectedItem != null) {
                onProgramItemSelected(newSelectedItem)
            }
        }
    }

    /**
     * A program already on the chosen day stays selected. Otherwise today selects the program
     * airing now, and any other day selects its first program. That first program can be null if
     * the day has none.
     */
    fun onCalendarItemSelected(item: CalendarItem) {
        if (item != selectedCalendarItemFlow.value) {
            selectedCalendarItemFlow.value = item

            val itemDate = calendarItemFactory.time(item)

            val selectedProgramItem = selectedProgramItemFlow.value
            val selectionRequired = if (selectedProgramItem != null) {
                val selectedItemDate = date(selectedProgramItem)
                selectedItemDate == null || selectedItemDate != itemDate
            } else {
                true
            }

            if (selectionRequired) {
                val currentTimeMs = timeProvider()
                val currentDate = dayStartTimeMs(currentTimeMs, calendar)
                if (currentDate == itemDate) {
                    selectedProgramItemFlow.value = findClosestTimeProgram(currentTimeMs)
                } else {
                    selectedProgramItemFlow.value = findFirstProgramAtDate(itemDate)
                }
            }
        }
    }

    /**
     * Takes the last program that started strictly before timeMs, else the first program. Example:
     * programs at 10:00 and 11:00 with timeMs at 11:00 give the 10:00 program, and timeMs at 09:00
     * gives 10:00. Returns null if no current item has that program's id.
     */
    private fun findClosestTimeProgram(timeMs: Long): ProgramItem? {
        val tvPrograms = tvProgramsData.value.sortedTvPrograms
        val selectedProgram =
            tvPrograms.lastOrNull { tvProgram -> tvProgram.startTimeMs < timeMs }
                ?: tvPrograms.getOrNull(0)

        val programItems = this.programItems.value
        val selectedProgramId = selectedProgram?.let { item -> programItemFactory.id(item) }
        return programItems.firstOrNull { item ->
            item.id == selectedProgramId
        }
    }

    private fun findFirstProgramAtDate(date: Long): ProgramItem? {
        return programItems.value.firstOrNull { item -> date(item) == date }
    }

    /**
     * Also moves the calendar to the program's day. Items without a date leave the calendar
     * unchanged.
     */
    fun onProgramItemSelected(item: ProgramItem) {
        selectedProgramItemFlow.value = item
        val date = date(item)
        if (date != null) {
            selectDate(date)
        }
    }

    /**
     * If no calendar item has this date, the calendar selection becomes null.
     */
    private fun selectDate(date: Long) {
        val selectedCalendarItem = selectedCalendarItemFlow.value
        val selectedDate = selectedCalendarItem?.let { item -> calendarItemFactory.time(item) }
        if (selectedDate == null || date != selectedDate) {
            val newCalendarItem = calendarItems.value.firstOrNull { item ->
                date == calendarItemFactory.time(item)
            }
            selectedCalendarItemFlow.value = newCalendarItem
        }
    }

    /**
     * Only these two item kinds carry a date, so every other item returns null and gets
     * date-independent handling.
     */
    private fun date(item: ProgramItem): Long? {
        return when (item) {
            is TvProgramItem -> item.date
            is CurrentTvProgramItem -> item.date
            else -> null
        }
    }

    private fun date(item: CalendarItem): Long {
        return calendarItemFactory.time(item)
    }

    override fun onCleared() {
        scope.cancel()
    }

    private fun buildTvProgramsData(tvPrograms: List<TvProgram>): TvProgramsData {
        val sorted = tvPrograms.sortedBy { tvProgram -> tvProgram.startTimeMs }
        val dates = programDates(sorted, calendar)
        return TvProgramsData(sorted, dates)
    }

    /**
     * Relies on the input being sorted, so that equal days are adjacent and checking only the last
     * day added removes duplicates. Example: starts on day 1 at 23:00, then day 2 at 01:00 and
     * 05:00, give [day 1, day 2]. The MAX_VALUE start ensures the first day is always added.
     */
    private fun programDates(tvPrograms: List<TvProgram>, calendar: Calendar): List<Long> {
        val programDates = ArrayList<Long>(tvPrograms.size)
        var latestProgramDate = Long.MAX_VALUE
        tvPrograms.forEach { item ->
            val programDate = dayStartTimeMs(item.startTimeMs, calendar)
            if (programDate != latestProgramDate) {
                latestProgramDate = programDate
                programDates.add(programDate)
            }
        }
        return programDates
    }

    /**
     * Scans in start order for the first program that is either not yet started, which means
     * waiting for its start, or still running, which means waiting for its end. Finished programs
     * are skipped. Example: now 10:30 with a program from 10:00 to 11:00 returns 30 minutes in
     * milliseconds.
     */
    private fun timeMsToUpdateCurrentProgram(sortedTvPrograms: List<TvProgram>): Long {
        val currentTimeMs = timeProvider()
        var timeMsToUpdate = Long.MAX_VALUE
        for (i in sortedTvPrograms.indices) {
            val item = sortedTvPrograms[i]
            if (item.startTimeMs > currentTimeMs) {
                timeMsToUpdate = item.startTimeMs
                break
            } else if (item.endTimeMs > currentTimeMs) {
                timeMsToUpdate = item.endTimeMs
                break
            }
        }

        return if (timeMsToUpdate == Long.MAX_VALUE) {
            Long.MAX_VALUE
        } else {
            timeMsToUpdate - currentTimeMs
        }
    }
}
