package com.zentafen.club.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.zentafen.club.data.model.subscription.SubscriptionEvent

/** The sport events a subscription's page lists: one row an event, its tournaments. */
class SubscriptionEventsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setData(events: List<SubscriptionEvent>) {
        removeAllViews()
        events.forEach { event ->
            addView(TextView(context).apply { text = event.tournaments.joinToString() })
        }
    }
}
