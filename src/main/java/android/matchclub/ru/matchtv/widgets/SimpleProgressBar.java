/*
 * Draws a horizontal bar over a background rectangle, with a fill from the left edge whose width
 * is the progress value's share of a maximum. The bar can be clipped to a pill shape. `init` reads
 * the starting duration, colors, maximum, progress and rounding from styled attributes.
 * Measurement and size changes fix the drawing area, and `onDraw` paints from `mCurrentProgress`.
 * That value either jumps straight to `mProgress` or is moved toward it by a `ValueAnimator`,
 * whose updates trigger a redraw.
 */
package android.matchclub.ru.matchtv.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.matchclub.ru.matchtv.R;
import android.util.AttributeSet;
import android.view.View;

public class SimpleProgressBar extends View {
    private static final int DEFAULT_HEIGHT = 100;
    private static final int DEFAULT_ANIM_DURATION = 200;
    private static final int DEFAULT_MAX_PROGRESS = 100;
    private static final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#FFFFFF");
    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#00000000");

    /**
     * Target progress; the value the bar ends at once any animation finishes.
     */
    private long mProgress;
    /**
     * Progress value actually drawn, written by the animator on every frame or set equal to
     * `mProgress` for jumps.
     */
    private float mCurrentProgress;

    private long mAnimDuration;

    private Paint mPaint;
    private Paint mPaintBackground;
    private int mHeight;
    private int mWidth;
    private int mProgressColor;
    private int mBackgroundColor;
    private ValueAnimator valueAnim;
    /**
     * Divisor of the fill width in `onDraw`, so the fill spans the whole view when the drawn
     * progress equals it.
     */
    private long mMaxProgress = 0;
    private boolean rounded = false;

    private Path clipPath = new Path();
    /**
     * Built in `onSizeChanged` to the full view size and read only when rounded drawing is on.
     */
    private RectF clipRect;


    public SimpleProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public SimpleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SimpleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SimpleProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mMaxProgress = DEFAULT_MAX_PROGRESS;
        mAnimDuration = DEFAULT_ANIM_DURATION;
        mProgressColor = DEFAULT_PROGRESS_COLOR;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleProgressBar);
        // Only attributes present in the styled set are visited, so absent ones keep the defaults
        // assigned above; `mBackgroundColor` then stays at its field default.
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            // indices into R.styleable.SimpleProgressBar
            switch (attr) {
                case 0:
                    mAnimDuration = a.getInt(attr, DEFAULT_ANIM_DURATION);
                    break;
                case 1:
                    mBackgroundColor = a.getColor(attr, DEFAULT_BACKGROUND_COLOR);
                    break;
                case 2:
                    mMaxProgress = a.getInt(attr, DEFAULT_MAX_PROGRESS);
                    break;
                case 3:
                    mProgress = a.getInt(attr, 0);
                    // Clamped against `mMaxProgress` as it stands at this point in the loop, e.g.
                    // a progress of 150 with a maximum of 100 becomes 100.
                    if (mProgress > mMaxProgress) {
                        mProgress = mMaxProgress;
                    }
                    // Keeps the drawn value equal to the target so the first frame shows it
                    // without animating.
                    mCurrentProgress = mProgress;
                    break;

                case 4:
                    mProgressColor = a.getColor(attr, DEFAULT_PROGRESS_COLOR);
                    break;

                case 5:
                    rounded = a.getBoolean(attr,false);
                    break;
            }
        }
        a.recycle();

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaintBackground = new Paint();
        mPaintBackground.setStyle(Paint.Style.FILL);
        mPaintBackground.setAntiAlias(true);
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Only an exact height spec is honoured; wrap_content or any other mode gives
        // DEFAULT_HEIGHT, 100 pixels, while the width always takes the spec size.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            mHeight = measuredHeight;
        } else {
            mHeight = DEFAULT_HEIGHT;
        }
        mWidth = measuredWidth;
        setMeasuredDimension(measuredWidth, mHeight);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
        mWidth = w;
        // Rebuilt on every size change so the rounded clip always matches the current bounds.
        clipRect = new RectF(0,0, mWidth, mHeight);
    }

    public void setProgress(long progress) {
        // Any running animation is stopped first; the next two lines then set the drawn value to
        // the new progress, so the bar jumps there. The value is stored as given, without the
        // clamp used for the styled attribute.
        stopAnimation();
        this.mProgress = progress;
        mCurrentProgress = mProgress;
        invalidate();
    }

    public void setProgress(int progress, boolean isAnim) {
        this.mProgress = progress;
        // Both paths use the target just stored: the jump goes through `setProgress(long)`, and
        // the animated path runs from the currently drawn value to it.
        if (!isAnim) {
            setProgress(mProgress);
        } else {
            startProgressWithAnim();
        }
    }

    public void setMaxProgress(long maxProgress) {
        // The drawn progress is kept, so the fill width is rescaled on the next draw.
        this.mMaxProgress = maxProgress;
        invalidate();
    }

    public long getMaxProgress(){
        return mMaxProgress;
    }

    private void startProgressWithAnim() {
        // Starts from the currently drawn value, so a new animation continues from where a running
        // one was instead of jumping; the old animator is only cancelled, as ending it would first
        // jump the drawn value to its target.
        if (valueAnim != null) valueAnim.cancel();
        valueAnim = ValueAnimator.ofFloat(mCurrentProgress, (float) mProgress);
        valueAnim.setDuration(mAnimDuration);
        valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnim.start();
    }


    public long getAnimDuration() {
        return mAnimDuration;
    }

    public void setAnimDuration(long animDuration) {
        this.mAnimDuration = animDuration;
    }

    public void stopAnimation() {
        if (valueAnim != null) {
            valueAnim.cancel();
            valueAnim.end();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Clipping happens before both rectangles so the background and the fill share the rounded
        // ends; a radius of half the height makes them semicircular, e.g. 20 for a 40-pixel bar.
        if (rounded){
            clipPath.reset();
            clipPath.addRoundRect(clipRect,mHeight/2f, mHeight/2f, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }

        mPaintBackground.setColor(mBackgroundColor);
        canvas.drawRect(0,0,mWidth,mHeight, mPaintBackground);

        // For example, a width of 300, a drawn progress of 25 and a maximum of 100 give a fill 75
        // pixels wide.
        float progressWidth = ((float) mWidth * mCurrentProgress) / (float) mMaxProgress ;
        mPaint.setColor(mProgressColor);
        canvas.drawRect(0, 0, progressWidth, mHeight, mPaint);

    }

    /**
     * Only the fill color changes; the background keeps `mBackgroundColor`.
     */
    public void setProgressColor(int progressColor){
        mProgressColor = progressColor;
        invalidate();
    }
}
