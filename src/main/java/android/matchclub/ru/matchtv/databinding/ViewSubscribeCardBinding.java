/*
 * Turns the view_subscribe_card layout into a holder of typed views around a LinearLayout root.
 * inflate creates the tree and hands the root to bind. bind then looks up six children in a fixed
 * order: description text, info field, main image, play, title and video preview. The first
 * missing id stops binding with a NullPointerException that names it, so a built binding never has
 * a null field.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Unlike the card bindings here that use a FrameLayout root, this one needs its layout root to be
 * a LinearLayout.
 */
public final class ViewSubscribeCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final LinearLayout infoField;

    @NonNull
    public final ImageView mainImage;

    @NonNull
    public final ImageView play;

    @NonNull
    public final TextView title;

    @NonNull
    public final FrameLayout videoPreview;

    /**
     * Private, so only bind can create an instance, and only after all six children are found.
     */
    private ViewSubscribeCardBinding(@NonNull LinearLayout rootView, @NonNull TextView descriptionText,
            @NonNull LinearLayout infoField, @NonNull ImageView mainImage, @NonNull ImageView play,
            @NonNull TextView title, @NonNull FrameLayout videoPreview) {
        this.rootView = rootView;
        this.descriptionText = descriptionText;
        this.infoField = infoField;
        this.mainImage = mainImage;
        this.play = play;
        this.title = title;
        this.videoPreview = videoPreview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with no parent and no attach, so the root comes back detached.
     */
    @NonNull
    public static ViewSubscribeCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSubscribeCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for the root's layout params. The explicit addView below attaches
        // the root, but only when attachToParent is true, and a null parent then throws.
        View root = inflater.inflate(R.layout.view_subscribe_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSubscribeCardBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup sets id first, so when a check fails and breaks out, the error path can name
        // exactly the view that was missing.
        missingId: {
            id = R.id.description_text;
            // findChildViewById searches below rootView and returns null for an absent id. A view
            // of the wrong class under the id throws ClassCastException when assigned here.
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.info_field;
            // info_field must be a LinearLayout, not just any container.
            LinearLayout infoField = ViewBindings.findChildViewById(rootView, id);
            if (infoField == null) {
                break missingId;
            }

            id = R.id.main_image;
            ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
            if (mainImage == null) {
                break missingId;
            }

            id = R.id.play;
            ImageView play = ViewBindings.findChildViewById(rootView, id);
            if (play == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.video_preview;
            // video_preview is checked last, so a layout missing only this id gets through the
            // other five checks first.
            FrameLayout videoPreview = ViewBindings.findChildViewById(rootView, id);
            if (videoPreview == null) {
                break missingId;
            }

            // Six non-null children are in hand here, and the cast still requires the root to be a
            // LinearLayout.
            return new ViewSubscribeCardBinding((LinearLayout) rootView, descriptionText, infoField, mainImage,
                    play, title, videoPreview);
        }
        // Example: if main_image is missing, the block exits at that check with id equal to
        // R.id.main_image, and later ids such as play are never examined.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
