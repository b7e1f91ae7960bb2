/*
 * Combines both flags through the imported and helper into one suspendable fast-forward decision.
 */
package ru.vellanix.playersdk.atv

import ru.vellanix.playersdk.atv.utils.and

val FastForwardAllowed: suspend (Boolean, Boolean) -> Boolean = { enabled, other ->
    enabled and other
}
