/*
 * Binds a HeaderItem by writing its title into a large headline view, nothing else.
 */
package ru.evtatia.sdk.auth.select.adapter

import ru.evtatia.sdk.gui.widget.headline.HeadlinePrimaryLargeView

internal class HeaderHolder(private val view: HeadlinePrimaryLargeView) :
    SelectAccountViewHolder<HeaderItem>(view) {

    override fun bind(item: HeaderItem) {
        view.setText(item.title)
    }
}
