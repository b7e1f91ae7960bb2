/*
 * Shows a broadcast card: a shaped preview image, or two team logos separated by a cross, text or
 * hide-results icon when there is no preview. XML attributes can set the initial preview and
 * logos; bindItem and bindPreviewImage load them from a ListPpv. Logo visibility comes from two
 * rules: the logo setters hide the teams whenever a preview image exists, and the per-side load
 * results keep them visible while at least one side succeeded.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.google.android.material.shape.ShapeAppearanceModel
import com.zentafen.club.R
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.TournamentKind
import nskobfuscated.databinding.BroadcastPreviewImageViewBinding
import nskobfuscated.extensions.getDrawableCompat
import nskobfuscated.extensions.loadImage
import com.bumptech.glide.request.RequestOptions

class BroadcastPreviewImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    val binding = BroadcastPreviewImageViewBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    /**
     * Backed directly by the preview view, so reads return whatever drawable that view holds at
     * the moment, including loaded ones.
     */
    private var previewImage: Drawable?
        get() = binding.imageViewBroadcastImage.drawable
        set(value) {
            binding.imageViewBroadcastImage.setImageDrawable(value)
        }

    private var homeTeamLogo: Drawable?
        get() = binding.imageViewBroadcastHomeTeamLogo.drawable
        set(value) {
            binding.imageViewBroadcastHomeTeamLogo.setImageDrawable(value)
            // Re-checked on every logo change: the teams are shown only while some logo exists and
            // no preview image is set.
            updateTeamsVisibility()
        }

    private var awayTeamLogo: Drawable?
        get() = binding.imageViewBroadcastAwayTeamLogo.drawable
        set(value) {
            binding.imageViewBroadcastAwayTeamLogo.setImageDrawable(value)
            updateTeamsVisibility()
        }

    var areTeamsVisible: Boolean = false
        set(isVisible) {
            with(binding) {
                imageViewBroadcastAwayTeamLogo.isVisible = isVisible
                imageViewBroadcastHomeTeamLogo.isVisible = isVisible
                frameLayoutCross.isVisible = isVisible
            }
        }

    var needStrokeForeground: Boolean = false
        set(value) {
            with(binding) {
                if (value) {
                    imageViewBroadcastImage.foreground =
                        context.getDrawableCompat(R.drawable.fg_subscription_ppv)
                } else {
                    imageViewBroadcastImage.foreground = null
                }
            }
        }

    /**
     * These hold the last result of each logo load, so one side failing does not hide the teams
     * while the other side's load succeeded.
     */
    private var successHomeLogoDownload: Boolean = false
    private var successAwayLogoDownload: Boolean = false

    init {
        if (attrs != null) {
            val styledAttrs = context.obtainStyledAttributes(
                attrs,
                R.styleable.BroadcastPreviewImageView,
                defStyleAttr,
                defStyleRes
            )
            // The preview image takes its shape appearance from the same attributes the view was
            // inflated with.
            val model =
                ShapeAppearanceModel.builder(context, attrs, defStyleAttr, defStyleRes).build()
            binding.imageViewBroadcastImage.setShapeAppearanceModel(model)

            // The preview is assigned before the logos, so each logo setter's visibility check
            // already sees it. If XML gives both a preview and a home logo, the logos stay hidden.
            previewImage = styledAttrs.getDrawable(2)
            homeTeamLogo = styledAttrs.getDrawable(1)
            awayTeamLogo = styledAttrs.getDrawable(0)

            styledAttrs.recycle()
        }
    }

    fun bindItem(item: ListPpv) {
        loadPreviewImage(item.imageUrl)

        // Example: home logo URL "a" and a null imageUrl make hasTeamLogo and areTeamsVisible
        // true. Any non-blank imageUrl hides the teams whatever the logos are.
        val hasTeamLogo = !item.homeTeam?.logoUrl.isNullOrEmpty() || !item.awayTeam?.logoUrl.isNullOrEmpty()
        val areTeamsVisible = hasTeamLogo && item.imageUrl.isNullOrBlank()
        this.areTeamsVisible = areTeamsVisible


        // Only individual or leadership tournaments get the circle crop; a null tournament gives
        // false.
        val circleCropTransformation = item.tournament?.let {
            it.kind == TournamentKind.INDIVIDUAL || it.kind == TournamentKind.LEADERSHIP
        } ?: false


        // Logos are loaded only when there is no preview image, which matches the visibility rule
        // above. A team whose logoUrl is null still gets a load call with that null URL.
        if (item.imageUrl.isNullOrBlank()) {
            item.homeTeam?.let { loadHomeTeamLogo(it.logoUrl, circleCropTransformation) }
            item.awayTeam?.let { loadAwayTeamLogo(it.logoUrl, circleCropTransformation) }
        }
    }

    fun bindPreviewImage(item: ListPpv) {
        // On failure, the home logo view is made visible and filled with the tournament logo as a
        // fallback. On success it is hidden, so only the preview shows.
        binding.imageViewBroadcastImage.loadImage(
            url = item.imageUrl,
            placeholder = R.drawable.bg_list_item_placeholder,
            onError = { loadHomeLogoFromTournament(this, item) },
            onSuccess = { hideHomeTeamLogo(this, it) }
        )
    }

    /**
     * Puts the hide-results icon in the center area and hides both the cross image and the text.
     * setTextBetweenTeams reverses this.
     */
    fun showHideResults() {
        with(binding) {
            imageViewHideResults.isVisible = true
            imageViewCross.isGone = true
            textViewBroadcastX.isGone = true
        }
    }

    fun loadAwayTeamLogo(logoUrl: String?, circleCropTransformation: Boolean) {
        binding.imageViewBroadcastAwayTeamLogo.loadImage(
            url = logoUrl,
            placeholder = R.drawable.ic_team_logo_placeholder,
            requestOptions = if (circleCropTransformation) RequestOptions().circleCrop() else null,
            onError = { onAwayLogoFailed(this) },
            onSuccess = { onAwayLogoLoaded(this, it) }
        )
    }

    fun loadHomeTeamLogo(logoUrl: String?, circleCropTransformation: Boolean) {
        binding.imageViewBroadcastHomeTeamLogo.loadImage(
            url = logoUrl,
            placeholder = R.drawable.ic_team_logo_placeholder,
            requestOptions = if (circleCropTransformation) RequestOptions().circleCrop() else null,
            onError = { onHomeLogoFailed(this) },
            onSuccess = { onHomeLogoLoaded(this, it) }
        )
    }

    /**
     * No error or success callbacks are attached here, so logo visibility is left unchanged,
     * unlike in bindPreviewImage.
     */
    fun loadPreviewImage(
        imageUrl: String?,
        @DrawableRes imagePlaceholder: Int = R.drawable.bg_list_item_placeholder
    ) {
        binding.imageViewBroadcastImage.loadImage(
            url = imageUrl,
            placeholder = imagePlaceholder
        )
    }

    /**
     * A non-null value shows the text in place of the cross image, and null shows the cross. Both
     * cases hide the hide-results icon.
     */
    fun setTextBetweenTeams(value: String?) {
        with(binding) {
            textViewBroadcastX.text = value
            textViewBroadcastX.isVisible = value != null
            imageViewCross.isVisible = value == null
            imageViewHideResults.isVisible = false
        }
    }

    private fun loadHomeLogoFromTournament(view: BroadcastPreviewImageView, item: ListPpv) {
        view.binding.imageViewBroadcastHomeTeamLogo.isVisible = true
        view.binding.imageViewBroadcastHomeTeamLogo.loadImage(
            url = item.tournament?.logo,
            placeholder = R.drawable.ic_team_logo_placeholder
        )
    }

    private fun hideHomeTeamLogo(view: BroadcastPreviewImageView, result: Drawable) {
        view.binding.imageViewBroadcastHomeTeamLogo.isVisible = false
    }

    private fun onAwayLogoFailed(view: BroadcastPreviewImageView) {
        view.setSuccessAwayLogoDownload(false)
    }

    private fun onAwayLogoLoaded(view: BroadcastPreviewImageView, drawable: Drawable) {
        view.setSuccessAwayLogoDownload(true)
    }

    private fun onHomeLogoLoaded(view: BroadcastPreviewImageView, drawable: Drawable) {
        view.setSuccessHomeLogoDownload(true)
    }

    private fun onHomeLogoFailed(view: BroadcastPreviewImageView) {
        view.setSuccessHomeLogoDownload(false)
    }

    private fun updateTeamsVisibility() {
        val hasTeamLogos = (homeTeamLogo != null || awayTeamLogo != null) && previewImage == null
        areTeamsVisible = hasTeamLogos
    }

    /**
     * Visibility is computed from this result and the other side's last result before the flag is
     * stored. For example, if home fails after away succeeded, the teams stay visible; if both
     * fail, they are hidden.
     */
    private fun setSuccessHomeLogoDownload(isSuccess: Boolean) {
        areTeamsVisible = isSuccess || successAwayLogoDownload
        successHomeLogoDownload = isSuccess
    }

    private fun setSuccessAwayLogoDownload(isSuccess: Boolean) {
        areTeamsVisible = isSuccess || successHomeLogoDownload
        successAwayLogoDownload = isSuccess
    }
}
