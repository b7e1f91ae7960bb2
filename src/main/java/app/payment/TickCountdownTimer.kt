/*
 * A CountDownTimer that delegates ticks and completion to callable objects. A null onTick skips
 * ticks, while onFinish always calls its action.
 */
package app.payment

import android.os.CountDownTimer

class TickCountdownTimer(
  millisInFuture: Long,
  countDownInterval: Long,
  private val onTick: LongValueLambda?,
  private val onFinishTimerAction: OnFinishAction
) : CountDownTimer(millisInFuture, countDownInterval) {

  override fun onFinish() {
    onFinishTimerAction.invoke()
  }

  override fun onTick(millisUntilFinished: Long) {
    onTick?.invoke(millisUntilFinished)
  }
}
