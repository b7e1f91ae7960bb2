/*
 * Bottom sheet that lists known account names so that one can be chosen. The listener gets the
 * chosen name, or null when the user asks to add a new account or cancels the sheet. Every choice
 * also dismisses the sheet.
 */
package ru.ralveto.sdk.anchor.presentationlayer

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton

import ru.ralveto.sdk.anchor.R
import ru.ralveto.sdk.anchor.datalayer.AccountsAdapter
import ru.ralveto.sdk.anchor.datalayer.OnAccountSelectListener

internal class SelectAccountBottomSheet : BottomSheetDialogFragment() {

    /**
     * Must be set before the view is created; if it is null, the list gets no adapter and stays
     * empty.
     */
    var users: List<String>? = null
    private var onAccountSelectListener: OnAccountSelectListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_select_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView: RecyclerView = view.findViewById(R.id.bottom_sheet_select_account_recycler)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        // Tapping a row reports that name and then closes the sheet.
        users?.let { users ->
            recyclerView.adapter = AccountsAdapter(users) { user ->
                onAccountSelectListener?.onAccountSelect(user)
                dismiss()
            }
        }
        view.findViewById<MaterialButton>(R.id.bottom_sheet_select_account_add_user_button)
            .setOnClickListener {
                // Null signals the add-account choice rather than an existing user.
                onAccountSelectListener?.onAccountSelect(null)
                dismiss()
            }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Cancelling, as by back press or tapping outside, also reports null, the same as choosing to
     * add an account.
     */
    override fun onCancel(dialog: DialogInterface) {
        onAccountSelectListener?.onAccountSelect(null)
        super.onCancel(dialog)
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one.
     */
    fun addOnAccountSelectListener(listener: OnAccountSelectListener) {
        onAccountSelectListener = listener
    }

    companion object {

        const val TAG = "SelectAccountBottomSheet"
    }
}
