/*
 * Base fragment that inflates its views with the PlayerSdkTheme style applied. It wraps the
 * default inflater's context in a ContextThemeWrapper and clones the inflater into that context.
 * Both constructors pass straight through to Fragment.
 */
package ru.vellanix.playersdk.atv.ui

import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.LayoutRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import ru.vellanix.playersdk.atv.R

internal open class ThemedFragment : Fragment {
    internal constructor() : super()
    internal constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(ContextThemeWrapper(inflater.context, R.style.PlayerSdkTheme))
    }
}
