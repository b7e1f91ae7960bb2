package nskobfuscated.userdevices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.data.model.UserDevice
import com.zentafen.club.databinding.ItemUserDeviceBinding

/** The account's devices, each with its name and model; the device in hand can't be removed from here. */
class UserDevicesAdapter : RecyclerView.Adapter<UserDevicesAdapter.Holder>() {
    private var items: List<UserDevice> = emptyList()
    private var onRemoveClick: (UserDevice) -> Unit = {}

    fun setItems(devices: List<UserDevice>) {
        items = devices
        notifyDataSetChanged()
    }

    fun setOnRemoveClickListener(listener: (UserDevice) -> Unit) {
        onRemoveClick = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemUserDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val device = items[position]
        with(holder.binding) {
            textViewName.text = device.name
            textViewModel.text = device.model.orEmpty()
            buttonRemove.visibility = if (device.isCurrent) View.GONE else View.VISIBLE
            buttonRemove.setOnClickListener { onRemoveClick(device) }
        }
    }

    class Holder(val binding: ItemUserDeviceBinding) : RecyclerView.ViewHolder(binding.root)
}
