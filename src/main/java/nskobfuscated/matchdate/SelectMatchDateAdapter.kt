/*
 * Lists dates as radio buttons and checks the one equal to selectedDate. A tap reports its date
 * through onDateSelected. Holders read selectedDate only when they are bound, so changing it does
 * not recheck rows already on screen until they are bound again.
 */
package nskobfuscated.matchdate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.databinding.ItemSelectMatchDateBinding
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The days a match row can show: the picked one is checked, a tap picks another. */
class SelectMatchDateAdapter : ListAdapter<LocalDate, SelectMatchDateAdapter.DateViewHolder>(DIFF) {

    var onDateSelected: (LocalDate) -> Unit = {}

    var selectedDate: LocalDate? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DateViewHolder(ItemSelectMatchDateBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: DateViewHolder, position: Int) = holder.bind(getItem(position))

    inner class DateViewHolder(private val binding: ItemSelectMatchDateBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(date: LocalDate) = with(binding.radioButtonDate) {
            text = date.format(FORMAT)
            isChecked = date == selectedDate
            setOnClickListener { onDateSelected(date) }
        }
    }

    private companion object {
        /**
         * d prints the day without a leading zero, MMMM the full month name and EEEE the full
         * weekday name, all in Russian.
         */
        val FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMMM, EEEE", Locale("ru"))

        val DIFF = object : DiffUtil.ItemCallback<LocalDate>() {
            // A date is both its own identity and its own content, so a date that stays in the
            // list is never redrawn by the diff, even after selectedDate changes.
            override fun areItemsTheSame(oldItem: LocalDate, newItem: LocalDate) = oldItem == newItem

            override fun areContentsTheSame(oldItem: LocalDate, newItem: LocalDate) = oldItem == newItem
        }
    }
}
