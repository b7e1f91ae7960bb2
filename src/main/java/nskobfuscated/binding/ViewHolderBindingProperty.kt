package nskobfuscated.binding

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A view holder's binding, made from its item view on first use and kept. */
class ViewHolderBindingProperty<VH : RecyclerView.ViewHolder, T : ViewBinding>(
    private val bind: (VH) -> T,
) : ReadOnlyProperty<VH, T> {
    private var binding: T? = null

    override fun getValue(thisRef: VH, property: KProperty<*>): T = binding ?: bind(thisRef).also { binding = it }
}
