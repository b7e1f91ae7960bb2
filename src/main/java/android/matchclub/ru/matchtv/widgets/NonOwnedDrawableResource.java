package android.matchclub.ru.matchtv.widgets;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.drawable.DrawableResource;

/**
 * A Glide resource over a drawable that it does not own: recycling it leaves the drawable alone.
 * A drawable without a constant state (such as a PictureDrawable) is handed out as the same
 * instance.
 */
final class NonOwnedDrawableResource<T extends Drawable> extends DrawableResource<T> {

    static <T extends Drawable> Resource<T> newInstance(T drawable) {
        return drawable != null ? new NonOwnedDrawableResource<>(drawable) : null;
    }

    private NonOwnedDrawableResource(T drawable) {
        super(drawable);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<T> getResourceClass() {
        return (Class<T>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // Four bytes a pixel at the intrinsic size, at least one.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
        // not owned: nothing to release
    }
}
