/*
 * Shows a horizontally scrolling strip of dates and keeps one selected date highlighted. setDates
 * fills the list adapter with the given items, or with a default fifteen-day window. When items
 * are given, it also moves the range bounds that the selectedDate setter checks. Selecting a date,
 * whether by a tap or by selectDate, goes through that setter, which rebinds the old and new rows,
 * scrolls to the new one and then tells the listener. The selection survives view recreation
 * through SavedState, and scrollToSelectedDate waits for layout before centering the selected date
 * with a smooth scroll.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.view.doOnLayout
import androidx.customview.view.AbsSavedState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import com.zentafen.club.databinding.ItemCalendarRibbonDateBinding
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.Month
import java.time.format.TextStyle
import java.util.Locale
import nskobfuscated.adapter.BaseListAdapter
import nskobfuscated.viewbinding.ViewHolderBindingProperty
import nskobfuscated.extensions.addItemMargin
import nskobfuscated.extensions.inflate

/**
 * Календарь с датами, выступает в виде горизонтально прокручиваемого ленточного виджета,
 * позволяет выбрать пользователю дату
 */
class CalendarRibbonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    companion object {
        /** Количество дней от сегодня */
        private const val AMOUNT_OF_DAYS = 7
    }

    /**
     * Inclusive bounds the selectedDate setter accepts. Both start seven days either side of the
     * creation day, and setDates replaces them with the first and last given items.
     */
    private var rangeStart: LocalDate = LocalDate.now().minusDays(AMOUNT_OF_DAYS.toLong())
    private var rangeEnd: LocalDate = LocalDate.now().plusDays(AMOUNT_OF_DAYS.toLong())

    private val layoutManager = LinearLayoutManager(context, HORIZONTAL, false)

    private val adapter = DateAdapter()

    /**
     * Starts as today even while the list is still empty. Null clears the selection and skips the
     * range check.
     */
    var selectedDate: LocalDate? = LocalDate.now()
        set(newDate) {
            // Дата вне отображаемого периода не выбирается
            if (newDate != null && !(rangeStart..rangeEnd).contains(newDate)) {
                // A rejected date leaves the field, the highlighting and the scroll unchanged, but
                // selectDate still passes it to the listener.
                return
            }
            val oldDate = field
            // Must be assigned before refreshDates, because onBindViewHolder compares each item
            // against this field when the rows are rebound.
            field = newDate

            adapter.refreshDates(oldDate, newDate)

            // indexOfDate returns -1, which equals NO_POSITION, when the date is not in the
            // current list. Before the first layout the scroll waits for it; a scroll restored
            // after (a view made again, on the way back) drops it (onRestoreInstanceState).
            adapter.indexOfDate(newDate)
                .takeIf { it != RecyclerView.NO_POSITION }
                ?.let { pos -> scrollToPosition(pos) }
        }

    private var dateSelectedListener: OnDateSelectedListener? = null

    init {
        // Увеличиваем размер кешированных в cache list ViewHolder.
        setItemViewCacheSize(AMOUNT_OF_DAYS * 2 + 1)
        // With the cache size above set to 15, every row of the default window can stay cached.
        setHasFixedSize(false)
        setAdapter(adapter)
        setLayoutManager(layoutManager)
        // Taps go through selectDate, so they face the same range check and also reach the
        // listener.
        this@CalendarRibbonView.adapter.onDateClick = { date ->
            selectDate(date)
        }
        addItemMargin(R.dimen.margin_16)
        // Stops an enclosing scrolling parent from taking a horizontal drag away from the ribbon.
        addOnItemTouchListener(TouchInterceptListener())
    }

    /**
     * Прокручиваем к текущей выбранной дате
     */
    fun scrollToSelectedDate() {
        // Runs at once if the view is already laid out; otherwise it waits, because the scroller
        // needs laid-out children to find the center.
        doOnLayout {
            // A date missing from the current list gives -1, and no scroll starts.
            adapter.indexOfDate(selectedDate)
                .takeIf { it != RecyclerView.NO_POSITION }
                ?.let { index ->
                    CenteredSmoothScroller(context).apply {
                        targetPosition = index
                    }.also {
                        layoutManager.startSmoothScroll(it)
                    }
                }
        }
    }

    /**
     * Выбирает дату, которая отображается по умолчанию
     * Правила:
     * - Если доступна сегодняшняя дата — использовать её
     * - Если сегодня нет, но есть хотя бы одна будущая — использовать ближайшую будущую
     * - Иначе — использовать самую позднюю (которая будет в прошлом)
     *
     */
    fun pickDefaultDate(dates: List<LocalDate>): LocalDate {
        val today = LocalDate.now()
        // Takes the first later date in list order, so it is the nearest future date only when the
        // list is sorted in ascending order.
        val nextDate = dates.firstOrNull { it.isAfter(today) }
        // With today the 10th and dates 5, 12 and 14 it returns the 12th; with dates 5 and 8 it
        // returns the 8th. An empty list makes last() throw NoSuchElementException.
        return when {
            dates.contains(today) -> today
            nextDate != null -> nextDate
            else -> dates.last()
        }
    }

    fun selectDate(date: LocalDate) {
        selectedDate = date
        dateSelectedListener?.onDateSelected(date)
    }

    fun setOnDateSelectedListener(listener: OnDateSelectedListener?) {
        dateSelectedListener = listener
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            // The setter checks the current instance's range bounds, so a restored date outside
            // them is not applied.
            state.selectedDate?.let {
                selectedDate = it
            }
            // The restored scroll wins over the selected date's pending one.
            scrollToPosition(RecyclerView.NO_POSITION)
            super.onRestoreInstanceState(state.superState)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Returns null, so nothing is saved, when the superclass gives no state.
     */
    override fun onSaveInstanceState(): Parcelable? {
        return super.onSaveInstanceState()?.let { superState ->
            SavedState(superState).apply {
                this.selectedDate = this@CalendarRibbonView.selectedDate
            }
        }
    }

    /**
     * Обновляет список дат, который можно выбрать
     * @param dates список записей для отображения, если не задан используется список дат по умолчанию
     */
    fun setDates(dates: List<DateItem>? = null) {
        // An empty explicit list leaves both range bounds unchanged, because firstOrNull and
        // lastOrNull return null.
        adapter.submitList(
            dates
                ?: List(AMOUNT_OF_DAYS * 2 + 1) { index ->
                    val date = rangeStart.plusDays(index.toLong())
                    // Only today is highlighted. With rangeStart seven days back, index 7 is
                    // today.
                    val isCurrentDate = date == LocalDate.now()
                    DateItem(date = date, isHighlighted = isCurrentDate)
                }
        )

        dates?.firstOrNull()?.let {
            rangeStart = it.date
        }

        dates?.lastOrNull()?.let {
            rangeEnd = it.date
        }
    }

    /**
     * Declared inner so that binding can read the view's selectedDate directly.
     */
    private inner class DateAdapter :
        BaseListAdapter<DateItem, DateViewHolder>() {

        var onDateClick: (LocalDate) -> Unit = {}

        /**
         * Linear scan that returns the first matching index, or -1 for a null or absent date;
         * callers compare the result with NO_POSITION.
         */
        fun indexOfDate(date: LocalDate?): Int {
            if (date == null) return -1
            currentList.forEachIndexed { index, current ->
                if (current.date == date) return index
            }
            return -1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
            // Each holder keeps the onDateClick it is given at creation, so the lambda has to be
            // set before any holder exists, as init does.
            return DateViewHolder(parent, onDateClick)
        }

        override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
            val date = getItem(position)
            val isSelected = date.date == selectedDate
            holder.bind(date, isSelected)
        }

        /**
         * Rebinds only the two affected rows instead of the whole list.
         */
        fun refreshDates(oldDate: LocalDate?, newDate: LocalDate?) {
            if (oldDate != null) {
                notifyItemChanged(indexOfDate(oldDate))
            }
            if (newDate != null) {
                notifyItemChanged(indexOfDate(newDate))
            }
        }
    }

    @Suppress("ViewConstructor")
    private class DateViewHolder(
        parent: ViewGroup,
        private val onClick: (LocalDate) -> Unit,
    ) : RecyclerView.ViewHolder(
            parent.inflate(R.layout.item_calendar_ribbon_date)
        ) {

        companion object {
            private const val FULL_MONTH_NAME_THRESHOLD = 4
        }

        private val binding by ViewHolderBindingProperty { viewHolder: RecyclerView.ViewHolder ->
            ItemCalendarRibbonDateBinding.bind(viewHolder.itemView)
        }

        fun bind(item: DateItem, isSelected: Boolean) = with(binding) {
            root.run {
                this.isSelected = isSelected
                // The click listener is replaced on every bind, because a recycled holder shows a
                // different date.
                setOnClickListener {
                    onClick(item.date)
                }
            }

            // A color state list can vary with view state such as the selected flag set above;
            // isHighlighted chooses which list is used.
            val textColor = itemView.context.getColorStateList(
                when {
                    item.isHighlighted -> R.color.item_calendar_current_date_text_color
                    else -> R.color.item_calendar_date_text_color
                },
            )

            dayNumber.apply {
                setTextColor(textColor)
                text = item.date.dayOfMonth.toString()
            }

            monthName.apply {
                text = getAbbreviatedMonth(item.date.month)
                setTextColor(textColor)
            }

            weekdayName.apply {
                text = getShortDayName(item.date.dayOfWeek)
                setTextColor(textColor)
            }
        }

        private fun getShortDayName(week: DayOfWeek): String {
            // Always uses the Russian locale, whatever the device locale is.
            return week.getDisplayName(TextStyle.SHORT, Locale.forLanguageTag("ru"))
        }

        private fun getFullMonthName(month: Month): String {
            return month.getDisplayName(TextStyle.FULL, Locale.forLanguageTag("ru"))
        }

        /**
         * Cuts the full Russian month name to 3 letters, to 4 for the listed months and to 5 for
         * March. The March name has only four letters, so take(5) returns it whole.
         */
        private fun getAbbreviatedMonth(month: Month): String {
            val fullMonthName = getFullMonthName(month)
            val amountToTake = when (month) {
                Month.MARCH -> FULL_MONTH_NAME_THRESHOLD + 1
                Month.FEBRUARY, Month.JUNE, Month.JULY, Month.SEPTEMBER, Month.NOVEMBER -> {
                    FULL_MONTH_NAME_THRESHOLD
                }

                else -> 3
            }
            return fullMonthName.take(amountToTake)
        }
    }

    fun interface OnDateSelectedListener {
        fun onDateSelected(date: LocalDate)
    }

    /**
     * Equality compares both fields, so the same date with a different highlight is a different
     * item.
     */
    data class DateItem(
        val date: LocalDate,
        val isHighlighted: Boolean,
    )

    /**
     * Класс для сохранения состояния View
     */
    class SavedState : AbsSavedState {
        /**
         * Stored through Serializable. A null date is written and read back as null.
         */
        var selectedDate: LocalDate? = null

        constructor(superState: Parcelable) : super(superState)

        @Suppress("DEPRECATION")
        constructor(parcel: Parcel, loader: ClassLoader?) : super(parcel, loader) {
            // The read order must match writeToParcel: superclass fields first, then the date.
            selectedDate = parcel.readSerializable() as LocalDate?
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeSerializable(selectedDate)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is how Parcelable finds its
             * creator.
             */
            @JvmField
            val CREATOR = object : Parcelable.ClassLoaderCreator<SavedState> {
                override fun createFromParcel(parcel: Parcel) = SavedState(parcel, null)

                override fun createFromParcel(
                    parcel: Parcel,
                    loader: ClassLoader,
                ) = SavedState(parcel, loader)

                override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
            }
        }
    }

    /**
     * Прокручиваемая дата по центру относительно родителя
     */
    private class CenteredSmoothScroller(context: Context) :
        LinearSmoothScroller(context) {

        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int,
        ): Int {
            // Aligns the two centers and ignores snapPreference. For a box of 0..1000 and a view
            // at 100..200 this gives 500 − 150 = 350.
            val boxCenter = boxStart + (boxEnd - boxStart) / 2
            val viewCenter = viewStart + (viewEnd - viewStart) / 2
            return boxCenter - viewCenter
        }
    }

    /**
     * Перехватчик интерактивных событий касания
     */
    private class TouchInterceptListener : SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // 2 это MotionEvent.ACTION_MOVE
            if (e.action == 2) {
                // Asks the whole chain of parent views not to intercept the gesture once movement
                // starts.
                rv.parent.requestDisallowInterceptTouchEvent(true)
            }
            // Не перехватываем события
            return false
        }
    }
}
