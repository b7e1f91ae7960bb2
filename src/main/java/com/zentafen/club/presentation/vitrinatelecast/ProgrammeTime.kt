package com.zentafen.club.presentation.vitrinatelecast

import android.content.Context
import com.zentafen.club.R
import com.zentafen.club.data.model.CurrentProgramme
import nskobfuscated.formatting.DateFormatter

/** The programme's hours, "start – end"; empty while one of its times is unknown. */
fun CurrentProgramme.formatTimeRange(formatter: DateFormatter) =
    ProgrammeTimeRange(startTime?.let(formatter::formatTime), stopTime?.let(formatter::formatTime))

class ProgrammeTimeRange(private val start: String?, private val end: String?) {
    fun toText(context: Context): String =
        if (start == null || end == null) "" else context.getString(R.string.telecast_time_placeholder, start, end)
}
