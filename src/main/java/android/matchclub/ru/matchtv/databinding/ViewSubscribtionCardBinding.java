/*
 * Binds the view_subscribtion_card layout to typed fields around a FrameLayout root. inflate
 * builds the tree and always ends in bind. bind looks up seven children by id, wraps them with the
 * root, and throws a NullPointerException naming the first id it cannot find. This layout shares
 * the focused, glow, main and description_text ids with the schedule cards and adds expired, image
 * and play.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

/**
 * All seven child references and the root are final, so one binding is tied to one inflated tree
 * for its whole life.
 */
public final class ViewSubscribtionCardBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView expired;

    @NonNull
    public final FrameLayout focused;

    @NonNull
    public final FrameLayout glow;

    @NonNull
    public final ImageView image;

    @NonNull
    public final MaterialCardView main;

    @NonNull
    public final ImageView play;

    /**
     * Only bind calls this, and only once every argument has been found non-null.
     */
    private ViewSubscribtionCardBinding(@NonNull FrameLayout rootView, @NonNull TextView descriptionText,
            @NonNull TextView expired, @NonNull FrameLayout focused, @NonNull FrameLayout glow,
            @NonNull ImageView image, @NonNull MaterialCardView main, @NonNull ImageView play) {
        this.rootView = rootView;
        this.descriptionText = descriptionText;
        this.expired = expired;
        this.focused = focused;
        this.glow = glow;
        this.image = image;
        this.main = main;
        this.play = play;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent and no attach, returning a detached root.
     */
    @NonNull
    public static ViewSubscribtionCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSubscribtionCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params suited to that
        // parent. addView then attaches it only if asked, and that branch needs a non-null parent.
        View root = inflater.inflate(R.layout.view_subscribtion_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSubscribtionCardBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The first failed lookup leaves this block with id still set to that view's id. The
        // lookups run in the order description_text, expired, focused, glow, image, main, play.
        missingId: {
            id = R.id.description_text;
            // findChildViewById searches below rootView and gives null when no view has the id. A
            // view of a mismatched type throws ClassCastException on this assignment.
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.expired;
            // expired is required even though other card layouts here lack it, so this binding
            // cannot wrap a layout without it.
            TextView expired = ViewBindings.findChildViewById(rootView, id);
            if (expired == null) {
                break missingId;
            }

            id = R.id.focused;
            FrameLayout focused = ViewBindings.findChildViewById(rootView, id);
            if (focused == null) {
                break missingId;
            }

            id = R.id.glow;
            FrameLayout glow = ViewBindings.findChildViewById(rootView, id);
            if (glow == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.main;
            MaterialCardView main = ViewBindings.findChildViewById(rootView, id);
            if (main == null) {
                break missingId;
            }

            id = R.id.play;
            ImageView play = ViewBindings.findChildViewById(rootView, id);
            if (play == null) {
                break missingId;
            }

            // Reached only after all seven checks pass. The cast requires the layout root to be a
            // FrameLayout.
            return new ViewSubscribtionCardBinding((FrameLayout) rootView, descriptionText, expired, focused,
                    glow, image, main, play);
        }
        // Example: with every id but play present, id is R.id.play here, and the message is the
        // prefix joined to play's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
