/*
 * Shows a subscription promotion screen with two buttons. Both buttons report statistics and close
 * the screen through the router. Only the subscription button also posts a fragment result. The
 * request key, payload, target manager and player id come from the arguments bundle built by
 * create. The player id is resolved in onCreate so statistics refer to that player.
 */
package ru.vellanix.playersdk.atv.ui.subscriptionpromotion

import android.os.Bundle
import android.view.View
import ru.vellanix.playersdk.atv.PlayerFactory
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.databinding.PlayerSdkFragmentSubscriptionPromotionBinding
import ru.vellanix.playersdk.atv.statistics.StatisticsBridge
import ru.vellanix.playersdk.atv.ui.Router
import ru.vellanix.playersdk.atv.ui.ThemedFragment
import ru.vellanix.playersdk.atv.ui.router

internal class SubscriptionPromotionFragment : ThemedFragment(R.layout.player_sdk_fragment_subscription_promotion) {

    /**
     * Set in onViewCreated and cleared in onDestroyView; reading `ui` outside that window throws
     * IllegalStateException.
     */
    private var _ui: PlayerSdkFragmentSubscriptionPromotionBinding? = null
    private val ui: PlayerSdkFragmentSubscriptionPromotionBinding
        get() = checkNotNull(_ui)

    private lateinit var router: Router
    private val statistics = StatisticsBridge()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        router = router(this)
        val playerId = requireArguments().getString(KEY_PLAYER_ID)
        // A missing player id leaves statistics without a player.
        statistics.player = playerId?.let(PlayerFactory::playerWithId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _ui = PlayerSdkFragmentSubscriptionPromotionBinding.bind(view)
        // Reports the subscription button to the root as available for focus.
        ui.root.focusableViewAvailable(ui.subscriptionButton)
        ui.subscriptionButton.setOnClickListener {
            statistics.onSubscriptionPromoSubscriptionButtonClick()
            router.close()
            setFragmentResult()
        }
        ui.continueWatchingButton.setOnClickListener {
            statistics.onSubscriptionPromotionContinueWatchingButtonClick()
            router.close()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _ui = null
    }

    private fun setFragmentResult() {
        // Without arguments or a request key no result is posted.
        val args = arguments ?: return
        val requestKey = args.getString(KEY_REQUEST_KEY) ?: return
        // A missing payload is replaced by an empty Bundle, so listeners still receive the key.
        val payload = args.getBundle(KEY_PAYLOAD) ?: Bundle()
        // When true, the result goes to the parent fragment's parent manager; with no parent
        // fragment it is not sent at all.
        val targetFragmentManager = if (args.getBoolean(KEY_SEND_TO_PARENT_FRAGMENT_FM, false)) {
            parentFragment?.parentFragmentManager
        } else {
            parentFragmentManager
        }
        targetFragmentManager?.setFragmentResult(requestKey, payload)
    }

    companion object {

        private const val KEY_REQUEST_KEY = "requestKey"
        private const val KEY_PAYLOAD = "payload"
        private const val KEY_SEND_TO_PARENT_FRAGMENT_FM = "sendToParent"
        private const val KEY_PLAYER_ID = "playerId"

        /**
         * The only shown way to build the arguments the fragment reads back under these keys.
         */
        internal fun create(
                requestKey: String,
                payloadBundle: Bundle,
                sendResultToParentFragmentFm: Boolean,
                playerId: String
        ): SubscriptionPromotionFragment {
            return SubscriptionPromotionFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_REQUEST_KEY, requestKey)
                    putBundle(KEY_PAYLOAD, payloadBundle)
                    putBoolean(KEY_SEND_TO_PARENT_FRAGMENT_FM, sendResultToParentFragmentFm)
                    putString(KEY_PLAYER_ID, playerId)
                }
            }
        }
    }
}
