/*
 * Creates card item view holders for the card list and gives each holder the same card callback
 * that the adapter receives.
 */
package app.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CardSelectionAdapter(
    private val cardPositionListener: (BankCard) -> Unit
) : ClickableListAdapter<CardItemViewHolder, BankCard>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardItemViewHolder {
        // attachToParent is false because RecyclerView adds item views itself.
        val view = CardItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CardItemViewHolder(view, cardPositionListener)
    }
}
