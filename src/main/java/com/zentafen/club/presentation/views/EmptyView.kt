/*
 * A placeholder with a title, a comment and an optional button. When it is inflated from XML, its
 * attributes give the initial texts, with default strings for the title and comment and a hidden
 * button unless a button text is given. Public setters can later change the texts, the comment's
 * visibility, the button's width and the button's click action.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.text.Spannable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zentafen.club.R
import nskobfuscated.databinding.EmptyViewBinding


class EmptyView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {
    /**
     * Passing true attaches the inflated views to this frame.
     */
    private val binding: EmptyViewBinding = EmptyViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        applyAttributes(context, attrs)
    }

    fun setEmptyButtonListener(onClickListener: () -> Unit) {
        // Replaces any earlier click action, but it does not make a hidden button visible.
        binding.buttonEmpty.setOnClickListener {
            onClickListener.invoke()
        }
    }

    fun setEmptyComment(textId: Int) {
        binding.textEmptyComment.setText(textId)
    }

    fun setEmptyTitle(textId: Int) {
        binding.textEmptyTitle.setText(textId)
    }

    fun setEmptyComment(text: String) {
        binding.textEmptyComment.text = text
    }

    fun setEmptyTitle(text: String) {
        binding.textEmptyTitle.text = text
    }

    fun setEmptyComment(text: Spannable) {
        binding.textEmptyComment.text = text
    }

    fun setEmptyTitle(text: Spannable) {
        binding.textEmptyTitle.text = text
    }

    fun setCommentVisibility(isVisible: Boolean) {
        binding.textEmptyComment.visibility = if (isVisible) {
            VISIBLE
        } else {
            GONE
        }
    }

    fun expandEmptyButtonWidth() {
        val layoutParams = binding.buttonEmpty.layoutParams
        // Stretches the button to the frame's width, inside its 16 padding.
        layoutParams.width = LayoutParams.MATCH_PARENT
        binding.buttonEmpty.layoutParams = layoutParams
    }

    private fun setEmptyButton(textId: Int) {
        // A resource id of 0 means no button text was given, so the button is hidden.
        if (textId != 0) {
            binding.buttonEmpty.visibility = VISIBLE
            binding.buttonEmpty.setText(textId)
        } else {
            binding.buttonEmpty.visibility = GONE
        }
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // Hidden first, so the button stays hidden when the view is built without attributes.
        binding.buttonEmpty.visibility = View.GONE
        val padding = context.resources.getDimensionPixelSize(R.dimen.padding_16)
        setPadding(padding, padding, padding, padding)
        // Without attributes, the default title and comment strings are not applied, so the
        // layout's own texts remain.
        attrs?.let {
            val a = context.theme.obtainStyledAttributes(it, R.styleable.EmptyView, 0, 0)
            try {
                // attribute indices: 4 title, 1 button text, 2 comment
                setEmptyTitle(a.getResourceId(4, R.string.empty_default_title))
                setEmptyButton(a.getResourceId(1, 0))
                setEmptyComment(a.getResourceId(2, R.string.empty_default_message))
            } finally {
                // Recycled in finally, even if setting a text throws.
                a.recycle()
            }
        }
    }
}
