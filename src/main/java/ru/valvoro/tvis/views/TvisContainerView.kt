package ru.valvoro.tvis.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import kotlin.math.roundToInt

/**
 * The layer over the player where the overlay ad is shown. The ad's frame is given in percents of
 * the video picture, which lies inside this view as the player's resize mode
 * (AspectRatioFrameLayout.RESIZE_MODE_*) places a video of the given resolution.
 */
class TvisContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Left, top, width and height in percents of the video picture. */
    internal data class Frame(val left: Double, val top: Double, val width: Double, val height: Double) {
        companion object {
            val FULL = Frame(0.0, 0.0, 100.0, 100.0)
        }
    }

    private var videoWidth = 0
    private var videoHeight = 0
    private var resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
    private var overlay: View? = null
    private var frame = Frame.FULL

    fun setVideoResolution(width: Int, height: Int, resizeMode: Int) {
        videoWidth = width
        videoHeight = height
        this.resizeMode = resizeMode
        requestLayout()
    }

    internal fun showOverlay(view: View, frame: Frame) {
        clearOverlay()
        overlay = view
        this.frame = frame
        addView(view, LayoutParams(0, 0))
    }

    internal fun setOverlayFrame(frame: Frame) {
        this.frame = frame
        requestLayout()
    }

    internal fun clearOverlay() {
        overlay = null
        removeAllViews()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        overlay?.let { view ->
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val height = MeasureSpec.getSize(heightMeasureSpec)
            var pictureWidth = width.toDouble()
            var pictureHeight = height.toDouble()
            if (videoWidth > 0 && videoHeight > 0 && height > 0 && resizeMode != AspectRatioFrameLayout.RESIZE_MODE_FILL) {
                val videoRatio = videoWidth.toDouble() / videoHeight
                val wider = videoRatio > width.toDouble() / height
                // FIT (and the fixed modes) shows the whole picture, ZOOM fills the view and crops it.
                if (wider == (resizeMode == AspectRatioFrameLayout.RESIZE_MODE_ZOOM)) pictureWidth = height * videoRatio
                else pictureHeight = width / videoRatio
            }
            (view.layoutParams as LayoutParams).apply {
                leftMargin = ((width - pictureWidth) / 2 + pictureWidth * frame.left / 100).roundToInt()
                topMargin = ((height - pictureHeight) / 2 + pictureHeight * frame.top / 100).roundToInt()
                this.width = (pictureWidth * frame.width / 100).roundToInt()
                this.height = (pictureHeight * frame.height / 100).roundToInt()
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
