/*
 * Runs a countdown tied to the screen lifecycle: the timer is built on CREATE, started on RESUME
 * and cancelled on DESTROY. Each tick stores the remaining milliseconds. On finish, the timer
 * launches a fetch of fake bank auth data and invokes the close callback.
 */
package app.payment

import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import spay.sdk.domain.model.FakeBankAuthData

class FakeBankAuthViewModel @Inject constructor(
  dynatraceUtil: DynatraceUtil,
  sPayDataContract: SPayDataContract,
  private val restoreSessionIdUseCase: SessionIdFetcher
) : BaseSPayViewModel(dynatraceUtil, sPayDataContract), TickCallbacks {

  /**
   * This is lateinit, so a RESUME or DESTROY arriving before CREATE throws.
   */
  lateinit var timer: TickCountdownTimer

  private val mutableSessionState = MutableStateFlow<FakeBankAuthData?>(null)
  val sessionState = mutableSessionState.asStateFlow()

  /**
   * Each tick overwrites this value, so a timer rebuilt on a later CREATE starts from the
   * remaining time instead of 4000 ms.
   */
  private var timeoutMillis = 4000L
  private val tickIntervalMillis = 1000L

  override fun onLifecycleEvent(event: LifecycleEvent) {
    super.onLifecycleEvent(event)

    when (event) {
      LifecycleEvent.CREATE -> timer =
        TickCountdownTimer(timeoutMillis, tickIntervalMillis, LongValueLambda(this), OnFinishAction(this))

      LifecycleEvent.RESUME -> timer.start()
      LifecycleEvent.DESTROY -> timer.cancel()
      else -> {}
    }
  }

  override val tickListener: (Long) -> Unit = { millycs: Long ->
      timeoutMillis = millycs
    }

  override val completionListener: () -> Unit = {
      viewModelScope.launch {
        FetchFakeBankAuthData(this@FakeBankAuthViewModel).fetch()
      }
      closeCallback?.invoke()
    }



}
