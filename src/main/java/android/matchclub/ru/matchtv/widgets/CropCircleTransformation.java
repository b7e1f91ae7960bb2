package android.matchclub.ru.matchtv.widgets;

import android.content.Context;

/**
 * Glide transformation that crops an image to a circle (the profile avatar); the served
 * glide-transformations one, taking the context as the app's callers pass it.
 */
public class CropCircleTransformation extends jp.wasabeef.glide.transformations.CropCircleTransformation {

    public CropCircleTransformation(Context context) {
        super();
    }
}
