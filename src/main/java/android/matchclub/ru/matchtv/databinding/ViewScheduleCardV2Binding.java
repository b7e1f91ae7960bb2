/*
 * Links the view_schedule_card_v2 layout to typed fields. inflate creates the views and passes the
 * root to bind, which looks up seven children by id and wraps them with the FrameLayout root. Both
 * inflate overloads and direct bind calls share the same checks. A layout missing any of these ids
 * cannot produce a binding; bind throws a NullPointerException that names the first missing id.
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
 * Fields are final and set in one place, so code holding this binding can read the views without
 * null checks.
 */
public final class ViewScheduleCardV2Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView channelImage;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final FrameLayout focused;

    @NonNull
    public final FrameLayout glow;

    @NonNull
    public final MaterialCardView main;

    @NonNull
    public final TextView pg;

    @NonNull
    public final TextView time;

    /**
     * Only bind calls this, and only after each argument has been checked as non-null.
     */
    private ViewScheduleCardV2Binding(@NonNull FrameLayout rootView, @NonNull ImageView channelImage,
            @NonNull TextView descriptionText, @NonNull FrameLayout focused, @NonNull FrameLayout glow,
            @NonNull MaterialCardView main, @NonNull TextView pg, @NonNull TextView time) {
        this.rootView = rootView;
        this.channelImage = channelImage;
        this.descriptionText = descriptionText;
        this.focused = focused;
        this.glow = glow;
        this.main = main;
        this.pg = pg;
        this.time = time;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attach.
     */
    @NonNull
    public static ViewScheduleCardV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewScheduleCardV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false here is deliberate. The inflater still uses parent to shape the root's layout
        // params, but the root is added only by the explicit addView below, and only when
        // attachToParent is true. In that case a null parent throws.
        View root = inflater.inflate(R.layout.view_schedule_card_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewScheduleCardV2Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups run in a fixed order, and the first one that returns null breaks out with id set
        // to that view's id, so later ids are never checked.
        missingId: {
            id = R.id.channel_image;
            // findChildViewById looks only below rootView, so the root itself can never match
            // channel_image.
            ImageView channelImage = ViewBindings.findChildViewById(rootView, id);
            if (channelImage == null) {
                break missingId;
            }

            id = R.id.description_text;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            // focused and glow are both required FrameLayouts; if the view under either id is of
            // another type, the assignment throws ClassCastException.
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

            id = R.id.main;
            MaterialCardView main = ViewBindings.findChildViewById(rootView, id);
            if (main == null) {
                break missingId;
            }

            id = R.id.pg;
            TextView pg = ViewBindings.findChildViewById(rootView, id);
            if (pg == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            // The root must be a FrameLayout in the layout; any other root type makes this cast
            // throw, even though every child was found.
            return new ViewScheduleCardV2Binding((FrameLayout) rootView, channelImage, descriptionText, focused,
                    glow, main, pg, time);
        }
        // Example: with focused present but glow missing, the block exits at the glow check, and
        // getResourceName turns R.id.glow into its full name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
