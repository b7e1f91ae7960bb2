package android.matchclub.ru.matchtv.widgets;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

/**
 * Glide transformation that applies a grayscale color filter to a copy of a PictureDrawable.
 */
public class TestTransformationEx implements Transformation<PictureDrawable> {

    private BitmapPool mBitmapPool;
    public TestTransformationEx(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public TestTransformationEx(BitmapPool pool) {
        this.mBitmapPool = pool;
    }

    @Override
    public Resource<PictureDrawable> transform(Context context, Resource<PictureDrawable> resource, int outWidth, int outHeight) {
        Log.d("TestTransformationEx", "transform");
        PictureDrawable source = resource.get();
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns the picture to grayscale.
        matrix.setSaturation(0);
        PictureDrawable result = new PictureDrawable(source.getPicture());
        result.setColorFilter(new ColorMatrixColorFilter(matrix));
        // A new drawable sharing the same picture is returned, wrapped so the new resource does
        // not own it; the filter applies only to this drawable, not to other holders of the source.
        return NonOwnedDrawableResource.newInstance(result);
    }

    /**
     * Adds the class name to the key, so cached results tell transformed and untransformed output
     * apart.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getClass().getName().getBytes(CHARSET));

    }
}
