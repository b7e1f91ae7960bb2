/*
 * Gives callers the RxJava schedulers for computation, I/O and UI work through one replaceable
 * interface.
 */
package android.matchclub.ru.matchtv.utils.rx;

import io.reactivex.Scheduler;

/**
 * Адаптер для RX Scheduler.
 *
 */

public interface SchedulerProvider {
    Scheduler computation();

    Scheduler io();

    Scheduler ui();
}
