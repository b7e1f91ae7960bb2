/*
 * Lists the BNPL plan's steps in a RecyclerView, one row per step. onCreateViewHolder inflates the
 * payment item layout, StepHolder finds its two text views once, and onBindViewHolder fills them
 * from the step at that position. The title comes from resolveText with the row's context, and the
 * amount from AmountFormatter plus the currency pattern string.
 */
package app.payment

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.evtatia.sdk.kassa.payments.R

/** The BNPL plan's payments, one row each: when, and how much. */
class InstallmentsAdapter(private val steps: List<BnplViewModel.BnplGraphStep>) :
    RecyclerView.Adapter<InstallmentsAdapter.StepHolder>() {

    class StepHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.requireViewById(R.id.spay_tv_payment_date)
        val amount: TextView = view.requireViewById(R.id.spay_tv_payment_amount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StepHolder(LayoutInflater.from(parent.context).inflate(R.layout.spay_item_bnpl_payment, parent, false))

    override fun getItemCount() = steps.size

    override fun onBindViewHolder(holder: StepHolder, position: Int) {
        val step = steps[position]
        // The style is chosen on every bind and set on both views, so a recycled row that last
        // showed a bold step goes back to normal.
        val style = if (step.isBold) Typeface.BOLD else Typeface.NORMAL
        holder.title.text = step.title.resolveText(holder.itemView.context)
        holder.title.setTypeface(null, style)
        holder.amount.text = holder.itemView.context.getString(
            R.string.spay_currency_pattern, AmountFormatter.formatAmount(step.amount), step.currency)
        holder.amount.setTypeface(null, style)
    }
}
