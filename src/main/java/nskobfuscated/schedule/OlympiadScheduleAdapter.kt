/*
 * Lists a day's broadcasts and passes taps to callbacks that the screen assigns. A row tap calls
 * onBroadcastClick only once canSelectItem approves the row's current position, and the reminder
 * button, shown only for announced items, calls onReminderClick. The hide-results flag is read
 * during bind, and rows are diffed with ListPpv's own comparisons.
 */
package nskobfuscated.schedule

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.databinding.ItemOlympiadScheduleBinding
import java.time.format.DateTimeFormatter

/**
 * The broadcasts of an olympiad's day: preview, start time, title and subtitle. A row opens its
 * broadcast where [canSelectItem] allows; an announced one offers its reminder. With the user's
 * results hidden, a recorded broadcast's preview shows the hidden-results mark between the teams.
 */
class OlympiadScheduleAdapter : ListAdapter<ListPpv, OlympiadScheduleAdapter.Holder>(Diff) {

    var onBroadcastClick: (ListPpv) -> Unit = {}
    var onReminderClick: (ListPpv) -> Unit = {}
    /**
     * Defaults to false, so no row opens until the screen supplies a check.
     */
    var canSelectItem: (Int) -> Boolean = { false }

    private var hideResults = false

    /**
     * Only stores the flag, so rows already drawn keep their look until they are rebound.
     */
    fun setHideResults(hide: Boolean) {
        hideResults = hide
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemOlympiadScheduleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val ppv = getItem(position)
        with(holder.binding) {
            broadcastPreview.bindItem(ppv)
            // Only recorded broadcasts get the hidden-results mark. Every other state passes null
            // text between the teams, so a recycled holder does not carry over its earlier mark.
            if (hideResults && ppv.state == ListPpv.State.ARCHIVE) {
                broadcastPreview.showHideResults()
            } else {
                broadcastPreview.setTextBetweenTeams(null)
            }
            textTime.text = ppv.dateStart?.format(TIME_FORMAT).orEmpty()
            textTitle.text = ppv.title
            textSubtitle.text = ppv.subtitle
            textSubtitle.isVisible = !ppv.subtitle.isNullOrEmpty()
            imageButtonRemind.isVisible = ppv.state == ListPpv.State.ANNOUNCE
            imageButtonRemind.setOnClickListener { onReminderClick(ppv) }
            root.setOnClickListener {
                // The position is read at click time rather than at bind, so a list that changed
                // since binding is checked at the row's current index.
                if (canSelectItem(holder.bindingAdapterPosition)) onBroadcastClick(ppv)
            }
        }
    }

    class Holder(val binding: ItemOlympiadScheduleBinding) : RecyclerView.ViewHolder(binding.root)

    private object Diff : DiffUtil.ItemCallback<ListPpv>() {
        override fun areItemsTheSame(oldItem: ListPpv, newItem: ListPpv) = oldItem.areItemsTheSame(newItem)

        override fun areContentsTheSame(oldItem: ListPpv, newItem: ListPpv) = oldItem.areContentsTheSame(newItem)
    }

    private companion object {
        /**
         * 24-hour hours and minutes, such as 19:05.
         */
        val TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
    }
}
