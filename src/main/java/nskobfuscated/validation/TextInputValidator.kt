package nskobfuscated.validation

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout
import com.zentafen.club.R

/** A text field that checks its own text before it is sent: an empty one is refused, with the error on the field. */
class TextInputValidator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.textInputStyle,
) : TextInputLayout(context, attrs, defStyleAttr) {

    val text: String get() = editText?.text?.toString()?.trim().orEmpty()

    /** The field's text as loaded (the user's stored value). */
    fun setDefaultText(text: String) = editText?.setText(text)

    fun isValid(): Boolean {
        val valid = text.isNotEmpty()
        error = if (valid) null else context.getString(R.string.receipt_field_required)
        return valid
    }
}
