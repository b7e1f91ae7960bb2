/*
 * Removes every child view from the SDK's view group.
 */
package tv.valvoro.ads

internal fun VtvAdSdk.clearViews(){
    viewGroup.removeAllViews()
}
