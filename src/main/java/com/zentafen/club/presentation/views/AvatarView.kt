/*
 * Shows a circular profile avatar with a small action badge. An optional starting image comes from
 * the XML attributes. loadAvatar then fetches the avatar's original URL with a circle crop. Its
 * error and success callbacks switch the badge between an add-photo icon and a change-photo icon.
 * Clicks go to the avatar button instead of the container, and getBitmap reads back what the
 * button is currently showing.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zentafen.club.R
import com.zentafen.club.data.model.Avatar
import nskobfuscated.databinding.AvatarViewBinding
import nskobfuscated.extensions.loadImage
import nskobfuscated.extensions.getResId
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = AvatarViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Only views inflated from XML carry attributes; views built in code keep the layout's
        // default image.
        attrs?.let {
            val styledAttrs = context.obtainStyledAttributes(
                it,
                R.styleable.AvatarView,
                defStyleAttr,
                0
            )

            binding.imageButtonAvatar.setImageResource(
                styledAttrs.getResId(0)
            )

            styledAttrs.recycle()
        }
    }

    /**
     * Both the avatar and the bitmap may be null. The bitmap is passed as the starting picture,
     * and onSuccess defaults to a no-op, so callers that only need the badge update can leave it
     * out.
     */
    fun loadAvatar(avatar: Avatar? = null, image: Bitmap? = null, onSuccess: (Drawable) -> Unit = ::emptySuccess) {
        binding.imageButtonAvatar.loadImage(
            url = avatar?.originalUrl,
            placeholder = R.drawable.ic_profile_info_placeholder,
            transformation = listOf(CircleCrop()),
            onError = { showPlaceholder(binding) },
            onSuccess = { showChangedPhoto(binding, onSuccess, it) },
            startWith = image,
        )
    }

    private fun emptySuccess(drawable: Drawable) {
        // do nothing
    }

    private fun showPlaceholder(binding: AvatarViewBinding) {
        binding.imageViewPhotoAction.setImageResource(R.drawable.ic_add_photo)
    }

    private fun showChangedPhoto(
        binding: AvatarViewBinding,
        onSuccess: (Drawable) -> Unit,
        drawable: Drawable
    ) {
        binding.imageViewPhotoAction.setImageResource(R.drawable.ic_change_photo)
        onSuccess.invoke(drawable)
    }

    /**
     * Returns null when the button has no drawable or its drawable is not a BitmapDrawable.
     */
    fun getBitmap(): Bitmap? = (binding.imageButtonAvatar.drawable as? BitmapDrawable)?.bitmap

    /**
     * The container's own listener is cleared, so only taps on the avatar button reach the
     * listener.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        super.setOnClickListener(null)
        binding.imageButtonAvatar.setOnClickListener(l)
    }
}
