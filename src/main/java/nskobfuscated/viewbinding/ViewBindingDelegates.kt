package nskobfuscated.viewbinding

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zentafen.club.presentation.base.BaseBottomSheetDialogFragment
import com.zentafen.club.presentation.base.BaseFragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The view-binding delegates of the screens: the binding is made from the screen's current view
 * when first read and made again once the view is new (after the view was destroyed and created).
 */
class FragmentViewBindingProperty<F : Fragment, B : ViewBinding>(
    private val viewBinder: (F) -> B,
) : ReadOnlyProperty<F, B> {
    private var binding: B? = null

    override fun getValue(thisRef: F, property: KProperty<*>): B {
        val view = thisRef.requireView()
        binding?.let { if (it.root === view) return it }
        return viewBinder(thisRef).also { binding = it }
    }
}

fun <F : Fragment, B : ViewBinding> F.viewBinding(viewBinder: (F) -> B): ReadOnlyProperty<F, B> =
    FragmentViewBindingProperty(viewBinder)

fun <F : Fragment, B : ViewBinding> F.viewBinding(
    vbFactory: (View) -> B,
    viewProvider: (F) -> View = Fragment::requireView,
): ReadOnlyProperty<F, B> = FragmentViewBindingProperty { fragment: F -> vbFactory(viewProvider(fragment)) }

fun <F : Fragment, B : ViewBinding> F.fragmentViewBinding(viewBinder: (F) -> B): ReadOnlyProperty<F, B> =
    FragmentViewBindingProperty(viewBinder)

/** A delegate whose binder gives a plain ViewBinding; T names the binding class it is. */
@Suppress("UNCHECKED_CAST")
fun <T : ViewBinding> BaseFragment.binding(viewBinder: (BaseFragment) -> ViewBinding): ReadOnlyProperty<BaseFragment, T> =
    FragmentViewBindingProperty { fragment: BaseFragment -> viewBinder(fragment) as T }

/** The same for a bottom sheet's binder. */
@Suppress("UNCHECKED_CAST")
fun <T : ViewBinding> BaseBottomSheetDialogFragment.binding(viewBinder: (BaseBottomSheetDialogFragment) -> ViewBinding): ReadOnlyProperty<BaseBottomSheetDialogFragment, T> =
    FragmentViewBindingProperty { fragment: BaseBottomSheetDialogFragment -> viewBinder(fragment) as T }

fun <A : ComponentActivity, B : ViewBinding> A.viewBinding(viewBinder: (A) -> B): ReadOnlyProperty<A, B> =
    object : ReadOnlyProperty<A, B> {
        private var binding: B? = null
        override fun getValue(thisRef: A, property: KProperty<*>): B = binding ?: viewBinder(thisRef).also { binding = it }
    }

/** The root view of the activity's content. */
fun findRootView(activity: Activity): View =
    activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

/** A view holder's binding, made once from its item view. */
class ViewHolderBindingProperty<VH : RecyclerView.ViewHolder, B : ViewBinding>(
    private val viewBinder: (VH) -> B,
) : ReadOnlyProperty<VH, B> {
    private var binding: B? = null
    override fun getValue(thisRef: VH, property: KProperty<*>): B = binding ?: viewBinder(thisRef).also { binding = it }
}
