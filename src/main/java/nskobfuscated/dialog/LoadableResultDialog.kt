package nskobfuscated.dialog

import android.app.Dialog
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import nskobfuscated.state.Resource

/**
 * A modal progress dialog over the screen while an action runs: shown for a Loading result, closed
 * for any other; the screen itself tells what came of it.
 */
class LoadableResultDialog(private val fragment: Fragment) {
    private var dialog: Dialog? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                dialog?.dismiss()
                dialog = null
            }
        })
    }

    fun setResult(result: Resource<*>) {
        if (result is Resource.Loading) {
            if (dialog == null) {
                dialog = Dialog(fragment.requireContext()).apply {
                    setCancelable(false)
                    setContentView(FrameLayout(context).apply {
                        addView(ProgressBar(context), FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    })
                    show()
                }
            }
        } else {
            dialog?.dismiss()
            dialog = null
        }
    }
}

/** The screen's progress dialog for its actions. */
fun Fragment.loadableResultDialog() = LoadableResultDialog(this)
