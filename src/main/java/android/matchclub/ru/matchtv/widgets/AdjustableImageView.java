/*
 * An image view whose measured size keeps the source aspect ratio when exactly one side is fixed.
 * In aspect-ratio mode the ratio comes from setImageSize; otherwise, with adjustViewBounds on, it
 * comes from the drawable's intrinsic size. The free side is derived from the fixed one, and any
 * other combination of measure modes falls back to the standard measurement.
 */
package android.matchclub.ru.matchtv.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AdjustableImageView extends AppCompatImageView {
    private int imgWidth;
    private int imgHeight;
    private boolean useAspectRatio = false;
    private float aspectRatio = 0;
    private boolean mAdjustViewBounds;


    public AdjustableImageView(Context context) {
        super(context);
    }

    public AdjustableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Kept in this field so onMeasure can branch on it; the parent still receives the setting.
        mAdjustViewBounds = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
    }

    /**
     * Takes priority over adjustViewBounds in onMeasure; no relayout is requested, so the change
     * applies at the next measure pass.
     */
    public void setUseAspectRatio(boolean useAspectRatio) {
        this.useAspectRatio = useAspectRatio;
    }


    /**
     * Both sides must be positive for either branch to compute the adjustable side; otherwise it
     * is measured as 0.
     */
    public void setImageSize(int width, int height) {
        imgWidth = width;
        imgHeight = height;
        // requestLayout makes onMeasure run again with the new size; invalidate redraws the view.
        requestLayout();
        invalidate();
    }


    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        // Without aspect-ratio mode the ratio must come from a drawable, so with none there is
        // nothing to derive a side from.
        if (!useAspectRatio && d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (useAspectRatio) {
            int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
            int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            if (heightMode == MeasureSpec.EXACTLY &&
                    widthMode != MeasureSpec.EXACTLY) {
                // Fixed Height & Adjustable Width
                int measuredWidth;
                if (imgHeight > 0 && imgWidth > 0) {
                    // The product and division run in int before rounding, so the fraction is
                    // truncated: height 300 with a 1920x1080 image gives 576000 / 1080 = 533.
                    measuredWidth = Math.round(originalHeight * imgWidth / imgHeight);
                } else {
                    measuredWidth = 0;
                }
                if (isInScrollingContainerEx()) {
                    setMeasuredDimension(measuredWidth, originalHeight);
                } else {
                    setMeasuredDimension(Math.min(measuredWidth, originalWidth),
                            Math.min(originalHeight, originalHeight));
                }
            } else if (widthMode == MeasureSpec.EXACTLY &&
                    heightMode != MeasureSpec.EXACTLY) {
                // Fixed Width & Adjustable Height
                int measuredHeight;
                if (imgHeight > 0 && imgWidth > 0) {
                    // Integer math again: width 400 with a 1920x1080 image gives 432000 / 1920 =
                    // 225.
                    measuredHeight = originalWidth * imgHeight / imgWidth;
                } else {
                    measuredHeight = 0;
                }
                if (isInScrollingContainerEx()) {
                    setMeasuredDimension(originalWidth, measuredHeight);
                } else {
                    setMeasuredDimension(Math.min(originalWidth, originalWidth),
                            Math.min(measuredHeight, originalHeight));
                }
            } else {
                // Both sides fixed or both free: there is no single side to derive, so default
                // measuring applies.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else if (mAdjustViewBounds) {
            int dwidth = d.getIntrinsicWidth();
            int dheight = d.getIntrinsicHeight();
            int dHeight = MeasureSpec.getSize(heightMeasureSpec);
            int dWidth = MeasureSpec.getSize(widthMeasureSpec);
            // A drawable without an intrinsic size, such as a ColorDrawable reporting -1, gives no
            // ratio to follow.
            if (dwidth <= 0 || dheight <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }


            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            if (heightMode == MeasureSpec.EXACTLY &&
                    widthMode != MeasureSpec.EXACTLY) {
                // Fixed Height & Adjustable Width
                int measuredWidth = Math.round(dHeight * dwidth / dheight);

                if (isInScrollingContainerEx()) {
                    setMeasuredDimension(measuredWidth, dHeight);
                } else {
                    setMeasuredDimension(Math.min(measuredWidth, dWidth),
                            Math.min(dHeight, dHeight));
                }
            } else if (widthMode == MeasureSpec.EXACTLY &&
                    heightMode != MeasureSpec.EXACTLY) {
                int measuredHeight = Math.round(dheight * dWidth / dwidth);

                if (isInScrollingContainerEx()) {
                    setMeasuredDimension(dWidth, measuredHeight);
                } else {
                    setMeasuredDimension(Math.min(dWidth, dWidth),
                            Math.min(measuredHeight, dHeight));
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Returns true, so every branch of onMeasure uses the computed side as is rather than clamping
     * it to the spec size.
     */
    private boolean isInScrollingContainerEx() {

        return true;
    }
}
