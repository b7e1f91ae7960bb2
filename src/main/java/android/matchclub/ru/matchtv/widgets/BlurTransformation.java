package android.matchclub.ru.matchtv.widgets;

import android.content.Context;

/**
 * Glide transformation that blurs the screen background; the served glide-transformations one,
 * taking the context as the app's callers pass it.
 */
public class BlurTransformation extends jp.wasabeef.glide.transformations.BlurTransformation {

    public BlurTransformation(Context context) {
        super();
    }
}
