/*
 * Base ViewHolder built either from an existing view or by inflating a layout without attaching
 * it. It offers helpers to find child views and an unbind hook.
 */
package ru.vellanix.playersdk.atv.widget.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

internal open class SimpleViewHolder : RecyclerView.ViewHolder {

  constructor(itemView: View) : super(itemView)

  constructor(@LayoutRes resId: Int, parent: ViewGroup) : super(
    LayoutInflater.from(parent.context).inflate(resId, parent, false)
  )

  protected fun <T : View> bindView(@IdRes id: Int): T {
    // Throws if no child has this id. Use bindViewIfExist for optional views.
    return itemView.findViewById<T>(id)!!
  }

  protected fun <T : View> bindViewIfExist(@IdRes id: Int): T? {
    return itemView.findViewById<T>(id)
  }

  internal open fun unbind() {
    // реализация в наследниках, если нужно
  }

}
