/*
 * Gives coroutines a main-thread scope whose supervisor job keeps one failed child from cancelling
 * the others.
 */
package tv.valvoro.ads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

class VtvAdSdkCoroutineScope internal constructor() : CoroutineScope {
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
}
