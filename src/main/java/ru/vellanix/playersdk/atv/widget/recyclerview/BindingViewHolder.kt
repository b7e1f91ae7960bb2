/*
 * Wraps a ViewBinding in a SimpleViewHolder, keeping the binding as ui and its root as the item
 * view.
 */
package ru.vellanix.playersdk.atv.widget.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * ViewHolder для использования с ViewBinding
 */
internal open class BindingViewHolder<T : ViewBinding> : SimpleViewHolder {
  /**
   * Класс для вью
   */
  protected val ui: T

  /**
   * attachToRoot is false because RecyclerView attaches item views itself.
   */
  constructor(inflateFunc: (LayoutInflater, ViewGroup, Boolean) -> T, parent: ViewGroup) : this(
    inflateFunc(LayoutInflater.from(parent.context), parent, false)
  )

  private constructor(uiBinding: T) : super(uiBinding.root) {
    this.ui = uiBinding
  }
}
