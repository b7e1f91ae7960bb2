/*
 * A vertical checkbox with a linked terms label and a hidden "terms required" error line,
 * configured from cwe_* styled attributes at construction. The terms text and link resource fall
 * back to the sign-up strings when the attributes are unset, and tapping the label toggles the
 * checkbox. setError switches the checkbox tint to the theme's error color and shows the error
 * line, filling in a default message first if none was configured.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.zentafen.club.R
import nskobfuscated.databinding.ViewCheckboxWithErrorBinding
import nskobfuscated.extensions.getThemeResourceId
import nskobfuscated.extensions.linkedText
import nskobfuscated.movement.ClickableLinkMovementMethod

class CheckboxWithErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private val binding = ViewCheckboxWithErrorBinding.inflate(LayoutInflater.from(context), this)

    init {

        orientation = VERTICAL

        context.obtainStyledAttributes(attrs, R.styleable.CheckboxWithErrorView, 0, defStyleAttr)
            .apply {
                // Both attributes are resource ids that linkedText combines into the label; the
                // defaults make the view usable in layouts that set no cwe_* attributes.
                val termsText = getResourceId(
                    R.styleable.CheckboxWithErrorView_cwe_terms_text, R.string.sign_up_terms
                )
                val termsResource = getResourceId(
                    R.styleable.CheckboxWithErrorView_cwe_terms_resource,
                    R.string.sign_up_terms_link
                )
                binding.textViewTerms.text = linkedText(
                    context, termsText, termsResource
                )
                // Linkify adds clickable spans for any plain web URLs in the label on top of the
                // links linkedText built, and the movement method makes those spans respond to
                // taps.
                Linkify.addLinks(binding.textViewTerms, Linkify.WEB_URLS)
                binding.textViewTerms.movementMethod = ClickableLinkMovementMethod.getInstance()
                // May be null when the attribute is unset. setError then falls back to
                // sign_up_terms_required.
                binding.textViewTermsRequired.text = getString(
                    R.styleable.CheckboxWithErrorView_cwe_terms_required_text,
                )
                recycle()
            }

        // Taps on the label outside any link toggle the checkbox, so the whole label acts as the
        // checkbox's hit area.
        binding.textViewTerms.setOnClickListener(::toggleChecked)
    }

    private fun toggleChecked(view: View) {
        binding.checkBox.isChecked = binding.checkBox.isChecked.not()
    }

    val isChecked: Boolean
        get() = binding.checkBox.isChecked

    fun setError(isError: Boolean) {
        val tint = if (isError) {
            // colorError is a theme attribute, so it is resolved to a concrete color resource id
            // before the state list is loaded; the non-error case already names a color resource.
            context.getThemeResourceId(R.attr.colorError)
        } else {
            R.color.checkbox_background_tint_color
        }
        binding.checkBox.buttonTintList = ContextCompat.getColorStateList(context, tint)
        // The fallback is applied only when the text is empty, so a configured
        // cwe_terms_required_text is never overwritten, and it is filled on the first call even
        // when isError is false.
        if (binding.textViewTermsRequired.text.isNullOrEmpty()) {
            binding.textViewTermsRequired.setText(R.string.sign_up_terms_required)
        }
        binding.textViewTermsRequired.isVisible = isError
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        binding.checkBox.setOnCheckedChangeListener(listener)
    }
}
