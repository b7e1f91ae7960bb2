/*
 * RecyclerView adapter that shows account name strings, each row with a fixed account icon and the
 * name. Tapping a row passes that row's name to the listener given at construction.
 */
package ru.ralveto.sdk.anchor.datalayer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.ralveto.sdk.anchor.R

internal class AccountsAdapter(
        private val users: List<String>,
        private val itemClickListener: OnItemClickListener
) : RecyclerView.Adapter<AccountsAdapter.AccountViewHolder>() {

    fun interface OnItemClickListener {
        fun onItemClick(user: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_account, parent, false)
        return AccountViewHolder(view)
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        // Each bind sets a new click listener, so a recycled row reports the name at its current
        // position, not the one it was created for.
        holder.bind(users[position], itemClickListener)
    }

    override fun getItemCount(): Int {
        return users.size
    }

    internal class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatar: ImageView = itemView.findViewById(R.id.item_account_avatar)
        private val username: TextView = itemView.findViewById(R.id.item_account_username)

        fun bind(user: String, itemClickListener: OnItemClickListener) {
            // The icon is the same drawable for every account, and only the name text changes.
            avatar.setImageResource(R.drawable.ic_account)
            username.text = user
            itemView.setOnClickListener { itemClickListener.onItemClick(user) }
        }
    }
}
