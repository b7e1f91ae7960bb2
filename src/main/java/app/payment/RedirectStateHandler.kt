/*
 * Turns each ScreenEffect into an action on the RedirectActivity: showing a bottom sheet, starting
 * bank login, or passing a pay status back to the activity. The class implements a function type,
 * so a caller invokes it directly with an effect. Every sheet goes through
 * BottomSheetUtils.showSingleBottomSheet on the activity's supportFragmentManager, under a fixed
 * tag or the tag carried in LoadingStatus. The only state kept between calls is the activity
 * reference.
 */
package app.payment

import androidx.core.os.bundleOf
import spay.sdk.RedirectActivity
import timber.log.Timber

class RedirectStateHandler(
    private val activity: RedirectActivity,
) : (ScreenEffect) -> Unit {

    override fun invoke(effect: ScreenEffect) {
        when (effect) {
            is ScreenEffect.ShowLoading -> {
                // The message is resolved with the activity as its context, and the result goes to
                // the sheet under the key "LoadingText".
                val title = effect.loadingStatus.text.resolveText(activity)
                val loadingSheet = LoadingBottomSheet().apply {
                    arguments = bundleOf("LoadingText" to title)
                }
                BottomSheetUtils.showSingleBottomSheet(
                    loadingSheet,
                    activity.supportFragmentManager,
                    effect.loadingStatus.tag
                )
            }
            // Idle and Retry produce no UI change.
            ScreenEffect.Idle -> Unit
            is ScreenEffect.Retry -> Unit
            is ScreenEffect.SessionIdEffect -> {
                val bankAuthUri = effect.uri

                // Only the topmost fragment is dismissed, and only if it is a BaseBindingSheet;
                // any other kind stays shown.
                if (activity.supportFragmentManager.fragments.isNotEmpty()) {
                    (activity.supportFragmentManager.fragments.last() as? BaseBindingSheet<*, *>)
                        ?.dismiss()

                }
                Timber.i("LOGIN TO THE BANK : $bankAuthUri")
                // When defaultValue equals 6, the card selection sheet is shown and bankAuthUri is
                // only logged, not opened.
                if (SdkDefaults.defaultValue == 6) {
                    CardSelectionSheet().also {
                        BottomSheetUtils.showSingleBottomSheet(
                            it,
                            activity.supportFragmentManager,
                            "CardSelectionBottomSheetFragment"
                        )
                    }
                } else {
                    activity.sberbankAuth.loginWithSberbankID(
                        activity = activity,
                        uri = bankAuthUri,
                    )
                }
            }
            is ScreenEffect.OrderScreenData -> {
                // When no cards are available, NoCardsBottomSheet and its tag replace the order
                // sheet.
                val showMockSheet = effect.noCardsAvailable
                var orderBottomSheet: BaseBindingSheet<*, *>?
                var tag: String
                if (showMockSheet) {
                    orderBottomSheet = NoCardsBottomSheet()
                    tag = "NoCardsBottomSheetFragment"
                } else {
                    orderBottomSheet = SpayOrderSheetFragment()
                    tag = "OrderBottomSheetFragment"
                }
                BottomSheetUtils.showSingleBottomSheet(
                    orderBottomSheet,
                    activity.supportFragmentManager,
                    tag = tag
                )
            }
            is ScreenEffect.PayEffect -> {
                activity.handlePayResult(effect.payStatus)
            }
            is ScreenEffect.NoInternetConnectionError -> {
                val noInternetSheet = NoInternetBottomSheet().apply {
                    // The effect's caller is wrapped in SuspendAction and handed to the sheet
                    // under "TryAgainActionKey".
                    arguments = bundleOf("TryAgainActionKey" to SuspendAction(effect.caller))
                }
                BottomSheetUtils.showSingleBottomSheet(
                    noInternetSheet,
                    activity.supportFragmentManager,
                    "NoInternetConnectionBottomSheetFragment"
                )
            }
            // Dismiss shows RetryWithoutBnplFragment rather than closing a sheet.
            ScreenEffect.Dismiss -> {
                BottomSheetUtils.showSingleBottomSheet(
                    RetryWithoutBnplFragment(),
                    activity.supportFragmentManager,
                    "RETRY_WITHOUT_BNPL_BOTTOM_SHEET_FRAGMENT"
                )
            }
        }
    }
}
