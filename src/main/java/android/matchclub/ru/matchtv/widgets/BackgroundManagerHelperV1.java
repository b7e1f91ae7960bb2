/*
 * Manages the leanback window background for one activity, loading images with Glide and handing
 * results to BackgroundManager asynchronously. Most loads pass through BlurTransformation with a
 * 300 ms cross-fade; updateBackgroundWB skips the blur. A null or empty URL and a failed URL load
 * both route to clearBackground, which loads the blurred football_black default. Auto-release on
 * stop is turned off in the constructor, so the background survives onStop unless
 * setAutoReleaseOnStop changes it, and release must come last.
 */
package android.matchclub.ru.matchtv.widgets;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.matchclub.ru.matchtv.R;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.app.BackgroundManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class BackgroundManagerHelperV1 {
    private static final String TAG = "BackgroundManagerHelperV1";

    /**
     * Static and shared by every instance; each constructor overwrites it with a drawable from its
     * own activity.
     */
    private static Drawable mDefaultBackground;
    private Activity mActivity;

    private final int DEFAULT_BACKGROUND_RES_ID = R.drawable.football_black;
    private BackgroundManager mBackgroundManager;

    public BackgroundManagerHelperV1(Activity activity) {
        mActivity = activity;
        mDefaultBackground = activity.getDrawable(R.drawable.football_black);
        mBackgroundManager = BackgroundManager.getInstance(activity);
        if (!mBackgroundManager.isAttached()) {
            mBackgroundManager.attach(activity.getWindow());
        }
        // With auto-release on, BackgroundManager drops its drawable when the activity stops;
        // turning it off keeps the background across stop and start.
        mBackgroundManager.setAutoReleaseOnStop(false);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    public void updateBackground(Drawable drawable) {
        if (mActivity == null)
            return;
        // Any drawable passed in is blurred, cross-faded over 300 ms and paired with a 30%
        // thumbnail before reaching the manager.
        RequestBuilder<Drawable> requestBuilder = Glide.with(mActivity)
                .load(drawable)
                .apply(new RequestOptions().bitmapTransform(new BlurTransformation(mActivity)))
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .thumbnail(0.3f);

        SimpleTarget<Drawable> simpleBackgroundsTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (mBackgroundManager != null) {
                    mBackgroundManager.setDrawable(resource);
                }
            }
        };
        requestBuilder.into(simpleBackgroundsTarget);
    }

    public void updateBackground(String url) {
        if (url == null || url.isEmpty()) {
            clearBackground();
        } else if (url.toLowerCase().contains(".svg")) {
            // Use SVG loader
            Glide.with(mActivity)
                    .as(PictureDrawable.class)
                    .load(url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                    .into(new SimpleTarget<PictureDrawable>() {
                        @Override
                        public void onResourceReady(@NonNull PictureDrawable resource, @Nullable Transition<? super PictureDrawable> transition) {
                            if (mBackgroundManager != null) {
                                // The decoded SVG is sent through the drawable overload so it gets
                                // the same blur and cross-fade as other images.
                                updateBackground(resource.getCurrent());
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            clearBackground();
                        }
                    });
        } else {
            RequestBuilder<Drawable> requestBuilder = Glide.with(mActivity)
                    .load(url);

            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);


            SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (mBackgroundManager != null) {
                        mBackgroundManager.setDrawable(resource);
                    }

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    clearBackground();
                }
            };
            // Raster URLs are blurred but get no cross-fade or thumbnail.
            requestBuilder.apply(RequestOptions.bitmapTransform(new BlurTransformation(mActivity))).into(target);
        }

    }


    /**
     * Same load as the SVG-free URL path but without the blur, with a cross-fade and a 30%
     * thumbnail.
     */
    public void updateBackgroundWB(String url) {
        if (url == null || url.isEmpty()) {
            clearBackground();
        } else {
            RequestBuilder<Drawable> requestBuilder = Glide.with(mActivity)
                    .load(url)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .thumbnail(0.3f);

            SimpleTarget<Drawable> simpleBackgroundsTarget = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (mBackgroundManager != null) {
                        mBackgroundManager.setDrawable(resource);
                    }

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    clearBackground();
                }
            };
            requestBuilder.into(simpleBackgroundsTarget);
        }

    }

    public void clearBackground() {
        // With no activity, or one that is finishing, no load is started for it.
        if (mActivity == null || mActivity.isFinishing())
            return;
        RequestBuilder<Drawable> requestBuilder = Glide.with(mActivity)
                .load(mDefaultBackground)
                .apply(new RequestOptions().bitmapTransform(new BlurTransformation(mActivity)))
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .thumbnail(0.3f);

        SimpleTarget<Drawable> simpleBackgroundsTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (mBackgroundManager != null) {
                    mBackgroundManager.setDrawable(resource);
                }

            }

            // Left empty: other failures fall back to this method, so calling clearBackground here
            // would start the same default load again.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }
        };
        requestBuilder.into(simpleBackgroundsTarget);
    }

    public void setAutoReleaseOnStop(boolean arg) {
        // Works only before release, which sets the manager to null.
        mBackgroundManager.setAutoReleaseOnStop(arg);
    }

    public void release() {
        // The manager is released before both references are cleared, so later update calls return
        // early through the null checks.
        mBackgroundManager.release();
        mBackgroundManager = null;
        mActivity = null;
    }
}
