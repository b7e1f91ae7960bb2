/*
 * Passes screen effects from a flow to a redirect handler while the activity is at least at
 * minState.
 */
package app.payment

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import spay.sdk.RedirectActivity

class RedirectObserver(
    private val activity: AppCompatActivity,
    private val minState: Lifecycle.State,
    private val flow: Flow<ConsumableValue<*>>,
    private val redirectActivity: RedirectActivity
) {

    suspend fun observeRedirects() {
        // Collection restarts whenever the lifecycle reaches minState again; marking events as
        // handled stops a re-delivered event from redirecting twice. Each value must be a
        // ScreenEffect or the cast throws.
        activity.repeatOnLifecycle(minState) {
            flow.collect { event ->
                if (!event.handled) {
                    event.handled = true
                    RedirectStateHandler(redirectActivity)(event.value as ScreenEffect)
                }
            }
        }
    }
}
