/*
 * A closed set of screen effects: three singleton signals and data cases carrying a payment
 * result, loading status, session URI, card availability flag, or an optional suspend callback
 * attached to the no-connection error.
 */
package app.payment

import android.net.Uri

sealed class ScreenEffect {
    object Idle : ScreenEffect()
    object Retry : ScreenEffect()
    object Dismiss : ScreenEffect()
    data class PayEffect(val payStatus: ApiResult) : ScreenEffect()
    data class ShowLoading(val loadingStatus: LoadingStatus) : ScreenEffect()
    data class SessionIdEffect(val uri: Uri) : ScreenEffect()
    data class OrderScreenData(val noCardsAvailable: Boolean) : ScreenEffect()
    data class NoInternetConnectionError(val caller: (suspend () -> Unit)?) : ScreenEffect()
}
