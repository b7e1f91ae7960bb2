package nskobfuscated.viewbinding

import androidx.viewbinding.ViewBinding
import com.zentafen.club.presentation.base.BaseBottomSheetDialogFragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** The binding of a bottom sheet's view, made on first use after the view exists. */
fun <B : ViewBinding> BaseBottomSheetDialogFragment.dialogViewBinding(
    viewBinder: (BaseBottomSheetDialogFragment) -> B
): ReadOnlyProperty<BaseBottomSheetDialogFragment, B> = object : ReadOnlyProperty<BaseBottomSheetDialogFragment, B> {
    private var binding: B? = null

    override fun getValue(thisRef: BaseBottomSheetDialogFragment, property: KProperty<*>): B =
        binding?.takeIf { it.root === thisRef.view } ?: viewBinder(thisRef).also { binding = it }
}
