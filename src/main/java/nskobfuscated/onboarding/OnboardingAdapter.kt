/*
 * The strings come from resources once the adapter is attached to a RecyclerView. Each row is one
 * inflated TextView bound by position, so the row layout's root must be a TextView or the cast in
 * onCreateViewHolder throws.
 */
package nskobfuscated.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R

/** The onboarding's list of the app's advantages (res/values string-array onboarding_advantages). */
class OnboardingAdapter : RecyclerView.Adapter<OnboardingAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * Null until attachment, so getItemCount returns 0 and no row is bound before the array is
     * read.
     */
    private var items: Array<String>? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        items = recyclerView.resources.getStringArray(R.array.onboarding_advantages)
    }

    override fun getItemCount() = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_onboarding_advantage, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = items?.get(position)
    }
}
