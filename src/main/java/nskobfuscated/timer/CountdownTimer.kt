package nskobfuscated.timer

import android.os.CountDownTimer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A countdown in whole seconds: [Listener.onTick] each second with the seconds left, then
 * [Listener.onFinish]. Observing a lifecycle, it stops when that is destroyed.
 */
class CountdownTimer(private val listener: Listener) : DefaultLifecycleObserver {

    interface Listener {
        fun onTick(seconds: Long)
        fun onFinish()
    }

    private var timer: CountDownTimer? = null

    /** Starts a countdown of [seconds], cancelling one that runs. */
    fun start(seconds: Long) {
        cancel()
        timer = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) = listener.onTick((millisUntilFinished + 999) / 1000)
            override fun onFinish() = listener.onFinish()
        }.start()
    }

    fun cancel() {
        timer?.cancel()
        timer = null
    }

    override fun onDestroy(owner: LifecycleOwner) = cancel()
}
