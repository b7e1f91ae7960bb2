/*
 * Maps the view_schedule_card_v3 layout onto typed references. inflate produces the view tree and
 * always finishes in bind. bind resolves eight required children by id and builds a holder around
 * them and the FrameLayout root. Compared with view_schedule_card_v2, this layout also needs a
 * LinearLayoutCompat with id watch. If any of the eight ids is absent, bind throws a
 * NullPointerException naming it, so no binding ever has a null field.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

/**
 * A binding holds the root plus eight child views; all are final, so rebinding means building a
 * new instance through bind.
 */
public final class ViewScheduleCardV3Binding implements ViewBinding {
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
     * Typed as LinearLayoutCompat, so the view with id watch in the layout must be that class or a
     * subclass of it.
     */
    @NonNull
    public final LinearLayoutCompat watch;

    /**
     * Private, so instances exist only after bind has confirmed all eight children.
     */
    private ViewScheduleCardV3Binding(@NonNull FrameLayout rootView, @NonNull ImageView channelImage,
            @NonNull TextView descriptionText, @NonNull FrameLayout focused, @NonNull FrameLayout glow,
            @NonNull MaterialCardView main, @NonNull TextView pg, @NonNull TextView time,
            @NonNull LinearLayoutCompat watch) {
        this.rootView = rootView;
        this.channelImage = channelImage;
        this.descriptionText = descriptionText;
        this.focused = focused;
        this.glow = glow;
        this.main = main;
        this.pg = pg;
        this.time = time;
        this.watch = watch;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attach, so the returned root is detached.
     */
    @NonNull
    public static ViewScheduleCardV3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewScheduleCardV3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build matching layout params, but attaching
        // happens only in the branch below. attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.view_schedule_card_v3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewScheduleCardV3Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // This labelled block is the only success path. Each null lookup jumps past the return to
        // the throw, carrying the current id with it.
        missingId: {
            id = R.id.channel_image;
            // findChildViewById searches descendants of rootView and yields null if none has the
            // id. A match of the wrong type fails with ClassCastException at this assignment.
            ImageView channelImage = ViewBindings.findChildViewById(rootView, id);
            if (channelImage == null) {
                break missingId;
            }

            id = R.id.description_text;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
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

            id = R.id.watch;
            // watch is checked last, so a layout missing only watch fails here after the seven
            // earlier lookups have all succeeded.
            LinearLayoutCompat watch = ViewBindings.findChildViewById(rootView, id);
            if (watch == null) {
                break missingId;
            }

            // All eight checks have passed by this point. The cast still requires the layout root
            // to be a FrameLayout.
            return new ViewScheduleCardV3Binding((FrameLayout) rootView, channelImage, descriptionText,
                    focused, glow, main, pg, time, watch);
        }
        // Example: if time is absent, id is R.id.time when control lands here, and the exception
        // message is the fixed prefix followed by time's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
