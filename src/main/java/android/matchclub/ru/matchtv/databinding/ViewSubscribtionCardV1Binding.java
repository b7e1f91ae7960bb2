/*
 * Links the view_subscribtion_card_v1 layout to typed views under a FrameLayout root. It needs
 * every child the view_subscribtion_card binding needs, plus a TextView with id active, which is
 * looked up first. inflate builds the views and passes the root to bind. bind resolves all eight
 * ids in order and throws a NullPointerException naming the first one missing. All fields are set
 * once, so a built binding holds only non-null views.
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
 * Eight final child references plus the root, fixed once bind has built the instance.
 */
public final class ViewSubscribtionCardV1Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView active;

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
     * Private, so instances only come from bind after all eight children are found.
     */
    private ViewSubscribtionCardV1Binding(@NonNull FrameLayout rootView, @NonNull TextView active,
            @NonNull TextView descriptionText, @NonNull TextView expired, @NonNull FrameLayout focused,
            @NonNull FrameLayout glow, @NonNull ImageView image, @NonNull MaterialCardView main,
            @NonNull ImageView play) {
        this.rootView = rootView;
        this.active = active;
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
     * Shortcut for the three-argument form with no parent and no attach.
     */
    @NonNull
    public static ViewSubscribtionCardV1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSubscribtionCardV1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater size the root's layout params for that
        // container without adding it. The addView below does that only when attachToParent is
        // true, and a null parent there throws.
        View root = inflater.inflate(R.layout.view_subscribtion_card_v1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSubscribtionCardV1Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labelled block collects every lookup. Any null breaks straight to the throw, with id
        // naming the view that was absent.
        missingId: {
            id = R.id.active;
            // active comes first, so a layout missing it fails here before any other child is
            // looked up.
            TextView active = ViewBindings.findChildViewById(rootView, id);
            if (active == null) {
                break missingId;
            }

            id = R.id.description_text;
            // findChildViewById searches only below rootView and returns null when the id is
            // absent. A view of another type under the id throws ClassCastException on assignment.
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.expired;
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

            // All eight children were found. The root cast still fails if the layout's top element
            // is not a FrameLayout.
            return new ViewSubscribtionCardV1Binding((FrameLayout) rootView, active, descriptionText, expired,
                    focused, glow, image, main, play);
        }
        // Example: if glow is missing, the lookups of active through focused succeed, id is
        // R.id.glow here, and the message ends with glow's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
