/*
 * Base RecyclerView holder whose item view is the root of the given view binding; subclasses fill
 * it in bind.
 */
package app.payment

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

public abstract class BindingViewHolder2<T>(public val binding: ViewBinding) :
    RecyclerView.ViewHolder(binding.root) {
    public abstract fun bind(item: T)
}
