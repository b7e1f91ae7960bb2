/*
 * Empties the SDK's view group by removing all its child views.
 */
package tv.valvoro.ads

internal fun VtvAdSdk.clearViewGroup(){
    viewGroup.removeAllViews()
}
