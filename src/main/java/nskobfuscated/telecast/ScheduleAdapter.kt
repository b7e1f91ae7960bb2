/*
 * Lists a channel's programmes. Each bind formats the start time with a shared DateFormatter and
 * decides the on-air mark by comparing the start and stop times with the current moment.
 */
package nskobfuscated.telecast

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.data.model.CurrentProgramme
import com.zentafen.club.databinding.ItemValvoroProgrammeBinding
import java.time.ZonedDateTime
import nskobfuscated.adapter.BaseListAdapter
import nskobfuscated.formatting.DateFormatter

/** A partner channel's programmes: start time and title, the one on air now marked. */
class ScheduleAdapter : BaseListAdapter<CurrentProgramme, ScheduleAdapter.ProgrammeViewHolder>() {

    /**
     * One formatter serves every bind of this adapter.
     */
    private val formatter = DateFormatter()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ProgrammeViewHolder(ItemValvoroProgrammeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ProgrammeViewHolder, position: Int) {
        val item = getItem(position)
        // now is read on each bind, so the mark is only as current as the last bind. Rows are not
        // refreshed as time passes.
        val now = ZonedDateTime.now()
        with(holder.binding) {
            // A missing start time leaves the time blank.
            textViewProgrammeTime.text = item.startTime?.let(formatter::formatTime).orEmpty()
            textViewProgrammeTitle.text = item.title
            // On air means started at or before now and stopping after now. For example, with
            // start 10:00, stop 11:00 and now 10:30, the mark shows. At exactly 11:00 it is
            // hidden, and a missing start or stop time also hides it.
            textViewProgrammeOnAir.isVisible =
                item.startTime?.isAfter(now) == false && item.stopTime?.isAfter(now) == true
        }
    }

    class ProgrammeViewHolder(val binding: ItemValvoroProgrammeBinding) : RecyclerView.ViewHolder(binding.root)
}
