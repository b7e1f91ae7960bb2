/*
 * Shows a cancelable list of cast devices by name, hands the tapped device to the callback and
 * then closes.
 */
package ru.welsavia.channelone.tv1player.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import ru.welsavia.channelone.tv1player.cast.ChromeCastDeviceViewModel

class SelectCafDeviceDialogBuilder(
    var context: Context
) {
    private var onItemSelect: ((ChromeCastDeviceViewModel) -> Unit)? = null
    private var list = ArrayList<ChromeCastDeviceViewModel>()

    fun build(): Dialog {
        val alertbuilder = AlertDialog.Builder(context)
        // Names keep the order of the list, so the tapped position indexes straight back into it.
        // An empty list gives a dialog with no items.
        val nameList = list.map { it.name }

        alertbuilder.setItems(nameList.toTypedArray<CharSequence>()) { builder, selectedItemPosition ->
            onItemSelect?.invoke(list[selectedItemPosition])
            builder.dismiss()
        }
            .setCancelable(true)

        return alertbuilder.create()
    }

    fun setDevices(list: ArrayList<ChromeCastDeviceViewModel>) = apply {
        this.list = list
    }

    fun setOnItemSelect(onClickButton: ((ChromeCastDeviceViewModel) -> Unit)?) = apply {
        this.onItemSelect = onClickButton
    }
}
