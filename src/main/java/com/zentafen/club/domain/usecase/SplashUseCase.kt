/*
 * Decides where the app goes after the splash and whether an update screen is needed, keeping the
 * splash up for at least one second. execute runs a one-second timer and the routing work as two
 * async children of one scope, then waits for both. The routing work starts from the start screen
 * and may replace it with onboarding or the terms screen, and it refreshes device and push data
 * for signed-in users. Push subscription upkeep runs on a separate background scope.
 */
package com.zentafen.club.domain.usecase

import com.zentafen.club.data.model.SplashRoute
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.domain.repository.UserDeviceRepository
import com.zentafen.club.domain.usecase.altcraft.UnsubscribeFromAltcraftPushesIfNeedUseCase
import com.zentafen.club.domain.usecase.altcraft.UpdateAltcraftPushTokenUseCase
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.domain.usecase.device.UpdateUserDeviceUseCase
import com.zentafen.club.domain.usecase.subscription.GetSubscriptionListUseCase
import com.zentafen.club.domain.usecase.user.GetUserUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.logging.Logger
import nskobfuscated.onboarding.OnboardingRepository
import nskobfuscated.params.NoParams
import nskobfuscated.push.GetPushUpdatedUseCase
import nskobfuscated.splash.SplashParams
import nskobfuscated.splash.SplashResult
import nskobfuscated.startscreen.GetStartScreenUseCase

class SplashUseCase(
    private val onboardingRepository: OnboardingRepository,
    private val userDeviceRepository: UserDeviceRepository,
    private val updateUserDeviceUseCase: UpdateUserDeviceUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val updatePushTokenUseCase: UpdatePushTokenUseCase,
    private val getStartScreenUseCase: GetStartScreenUseCase,
    private val getSubscriptionListUseCase: GetSubscriptionListUseCase,
    private val needShowAppUpdateScreenUseCase: NeedShowAppUpdateScreenUseCase,
    private val updateAltcraftPushTokenUseCase: UpdateAltcraftPushTokenUseCase,
    private val unsubscribeFromAltcraftPushesIfNeedUseCase: UnsubscribeFromAltcraftPushesIfNeedUseCase,
    private val analyticsManager: AnalyticsManager,
    private val getPushUpdatedUseCase: GetPushUpdatedUseCase
) : UseCaseUnary<SplashParams, SplashResult>() {

    /**
     * Total time is the longer of the timer and the work. For example, work taking 300 ms returns
     * after 1000 ms, and work taking 2.5 s returns after 2.5 s. Failures outside the inner try,
     * such as in the start-screen or sign-in checks, cancel the timer and propagate.
     */
    override suspend fun execute(params: SplashParams): SplashResult {
        return coroutineScope {
            // The splash stays for at least one second
            val delayTimer = async { delay(1000) }

            val result = async {
                // The route returned is this value unless a later step overwrites it.
                var route = when (getStartScreenUseCase.execute(NoParams)) {
                    StartScreen.FEED -> SplashRoute.FEED
                    StartScreen.CHANNELS -> SplashRoute.CHANNELS
                    StartScreen.SPORT -> SplashRoute.SPORT
                }

                val isSignIn = isSignedInUseCase.execute(NoParams)
                try {
                    if (!isSignIn) {
                        if (!onboardingRepository.isOnboardingCompleted()) {
                            route = SplashRoute.ONBOARDING
                        }
                        subscribeAltcraft()
                    } else {
                        // These steps run in order. If one throws, the rest are skipped: a failing
                        // push token update skips the device update, the subscription fetch and
                        // the terms check, and the route stays at the start screen.
                        val user = getUserUseCase.execute(NoParams)
                        val isPushUpdateNeeded = userDeviceRepository.isPushTokenUpdateNeeded()
                        if (isPushUpdateNeeded) {
                            updatePushTokenUseCase.execute(UpdatePushTokenUseCase.Params())
                        }

                        updateUserDeviceUseCase.execute(NoParams)

                        // The returned list is discarded.
                        getSubscriptionListUseCase.execute(NoParams)

                        // terms is nullable, so both null and false lead to the terms screen.
                        // Background push work starts only after the terms are accepted.
                        if (user.terms == true) {
                            subscribeAltcraft()
                        } else {
                            route = SplashRoute.RECEIPT_DATA_TERMS
                        }
                    }
                } catch (e: Exception) {
                    // The failure is swallowed, so the splash still finishes with whatever route
                    // was set before it.
                    logError(e)
                }

                // A failure here is logged and rethrown, which fails the whole execute call.
                val appUpdate = try {
                    val appUpdateData =
                        needShowAppUpdateScreenUseCase.execute(NoParams)
                    appUpdateData.appUpdate
                } catch (ex: Exception) {
                    logError(ex)
                    throw ex
                }
                SplashResult(
                    route,
                    appUpdate
                )
            }
            // awaitAll keeps argument order, so index 1 holds the SplashResult and the timer's
            // Unit result is dropped.
            awaitAll(delayTimer, result)[1] as SplashResult
        }
    }

    private fun logError(ex: Exception) {
        Logger.logException(ex)
        // The message may be null.
        analyticsManager.trackEvent(ErrorEvent(ex.message))
    }

    /**
     * Each call creates a new scope on the Default dispatcher.
     */
    private fun subscribeAltcraft() {
        // Launched on its own scope, so this work is not cancelled with the splash and the splash
        // does not wait for it; errors from the unsubscribe call are logged.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                unsubscribeFromAltcraftPushesIfNeedUseCase.execute(NoParams)
            } catch (e: Exception) {
                logError(e)
            }
            // Failures while refreshing the push token are ignored
            try {
                // The token is refreshed with null arguments only when this returns false, and
                // only after the unsubscribe step has finished.
                if (!getPushUpdatedUseCase.execute(Unit)) {
                    updateAltcraftPushTokenUseCase.execute(
                        UpdateAltcraftPushTokenUseCase.UpdateTokenParams(null, null)
                    )
                }
            } catch (ignored: Throwable) {
            }
        }
    }
}
