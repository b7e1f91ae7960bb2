/*
 * Wraps the leanback BackgroundManager for one activity, attaching it to the activity window when
 * it is not yet attached. updateBackground loads the bg_tv drawable through Glide and sets the
 * result asynchronously, and clearBackground sets the default drawable directly. release must be
 * the last call, since it drops the manager and the activity.
 */
package android.matchclub.ru.matchtv.widgets;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.matchclub.ru.matchtv.R;
import android.util.DisplayMetrics;

import androidx.leanback.app.BackgroundManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class BackgroundManagerHelper {
    private static final String TAG = "BackgroundManagerHelper";
    /**
     * Static and so shared by every instance; each constructor replaces it with a drawable from
     * its own activity.
     */
    private static Drawable mDefaultBackground;
    private BackgroundManager mBackgroundManager;

    private final int DEFAULT_BACKGROUND_RES_ID = R.drawable.bg_tv;

    private Activity mActivity;

    public BackgroundManagerHelper(Activity activity) {
        mActivity = activity;
        mDefaultBackground = activity.getDrawable(R.drawable.bg_tv);
        mBackgroundManager = BackgroundManager.getInstance(activity);
        // getInstance returns one manager per activity, and attaching an already attached manager
        // throws, hence the check.
        if (!mBackgroundManager.isAttached()) {
            mBackgroundManager.attach(activity.getWindow());
        }

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }


    public void updateBackground(Drawable drawable) {
        if (mActivity == null)
            return;
        // Glide delivers the result later, so the manager may already be released and null by
        // then.
        SimpleTarget<Drawable> simpleBackgroundsTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (mBackgroundManager != null) {
                    mBackgroundManager.setDrawable(resource);
                }

            }
        };
        // Scales to fill and crop, caches both source and result on disk, and shows bg_tv if the
        // load fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.bg_tv);

        RequestBuilder<Drawable> requestBuilder = Glide.with(mActivity)
                .load(R.drawable.bg_tv)
                .apply(options)
                .thumbnail(0.3f);

        requestBuilder.into(simpleBackgroundsTarget);
    }

    public void clearBackground() {
        // Uses the drawable cached in the constructor, with no Glide load.
        mBackgroundManager.setDrawable(mDefaultBackground);
    }

    public void release() {
        mBackgroundManager.release();
        mBackgroundManager = null;
        mActivity = null;
    }
}
