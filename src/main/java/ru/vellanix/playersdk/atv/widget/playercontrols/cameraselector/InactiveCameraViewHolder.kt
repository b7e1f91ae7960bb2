/*
 * Holder that builds an InactiveCameraSelectorView in code and copies an item's title and start
 * time into it; it takes no click listener.
 */
package ru.vellanix.playersdk.atv.widget.playercontrols.cameraselector

import android.view.ViewGroup

import ru.vellanix.playersdk.atv.widget.recyclerview.SimpleViewHolder

internal class InactiveCameraViewHolder(
    parent: ViewGroup
) : SimpleViewHolder(InactiveCameraSelectorView(parent.context)) {

    private val view = itemView as InactiveCameraSelectorView

    fun bind(item: InactiveCameraItem) {
        view.title = item.title
        view.streamStartTimeMs = item.startTimeElapsedRealtimeMs
    }

}
