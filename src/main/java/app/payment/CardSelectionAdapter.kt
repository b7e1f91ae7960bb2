package app.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class CardSelectionAdapter(
    private val cardPositionListener: CardSelectionCallback
) : ClickableListAdapter() {

    /**
     * Every view type inflates the same card item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = CardSelectionItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The listener is shared by all holders to report card positions.
        return CardItemViewHolder(view, cardPositionListener)
    }
}
