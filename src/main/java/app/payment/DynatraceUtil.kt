/*
 * Reports one SDK event to Dynatrace as an action that is entered, given the event's toString
 * text, then left.
 */
package app.payment

import com.dynatrace.android.agent.DTXAction
import com.dynatrace.android.agent.Dynatrace

class DynatraceUtil {

    fun reportAction(
        actionName: SdkEvent,
        reportEvent: Any?,
    ) {
        val action: DTXAction = Dynatrace.enterAction(actionName.eventName)
        action.reportEvent(reportEvent.toString())
        action.leaveAction()
    }
}
