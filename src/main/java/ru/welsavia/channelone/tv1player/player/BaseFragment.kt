/*
 * Base fragment that tracks at most one shown dialog and posts work to the main looper.
 */
package ru.welsavia.channelone.tv1player.player

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    private var lastDialog: Dialog? = null

    private val mainThreadHandler = Handler(Looper.getMainLooper())

    /**
     * Does nothing while the fragment is not resumed, so the dialog is neither shown nor
     * remembered. Otherwise the previous dialog is dismissed before the new one is shown.
     */
    protected fun showDialogSafely(dialog: Dialog) {
        if (!isResumed) return
        lastDialog?.dismiss()
        lastDialog = dialog
        dialog.show()
    }

    protected fun dismissDialogIfExist() {
        lastDialog?.dismiss()
    }

    /**
     * Always posts, even from the main thread, so payload runs after the current message instead
     * of inline.
     */
    internal fun runInMainThread(payload: () -> Unit) {
        mainThreadHandler.post { payload.invoke() }
    }
}
