/*
 * Turns the view_schedule_card_now_v3 layout into typed view references. inflate builds the views
 * and hands the root to bind. bind finds each required child by id and stores them all, with the
 * FrameLayout root, in one holder whose fields never change. Every path that creates a binding
 * goes through bind, so a child missing from the layout always fails there with a
 * NullPointerException that names its id, instead of leaving a null field for later code to hit.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.MySeekBar;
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
 * Every field is final and set once by the private constructor, so a binding keeps pointing at the
 * views it was built from for its whole life.
 */
public final class ViewScheduleCardNowV3Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView channelImage;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final MaterialCardView main;

    @NonNull
    public final TextView pg;

    /**
     * Typed as MySeekBar, so the view with id progress in the layout must be that class or a
     * subclass of it.
     */
    @NonNull
    public final MySeekBar progress;

    @NonNull
    public final TextView timeEnd;

    @NonNull
    public final TextView timeStart;

    /**
     * Private, so the only way to get an instance is through bind, after all seven children have
     * been found.
     */
    private ViewScheduleCardNowV3Binding(@NonNull FrameLayout rootView, @NonNull ImageView channelImage,
            @NonNull TextView descriptionText, @NonNull MaterialCardView main, @NonNull TextView pg,
            @NonNull MySeekBar progress, @NonNull TextView timeEnd, @NonNull TextView timeStart) {
        this.rootView = rootView;
        this.channelImage = channelImage;
        this.descriptionText = descriptionText;
        this.main = main;
        this.pg = pg;
        this.progress = progress;
        this.timeEnd = timeEnd;
        this.timeStart = timeStart;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no container layout params until some caller adds
     * it to a view group.
     */
    @NonNull
    public static ViewScheduleCardNowV3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewScheduleCardNowV3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params that suit that container, while the
        // false flag leaves attaching to the step below. When attachToParent is true, parent must
        // be non-null or addView throws.
        View root = inflater.inflate(R.layout.view_schedule_card_now_v3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewScheduleCardNowV3Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Any failed lookup breaks out of this labelled block to the single error path after it.
        // At that point id still holds the id that was being looked up.
        missingId: {
            id = R.id.channel_image;
            // findChildViewById searches the views beneath rootView, not rootView itself, and
            // returns null when none has this id.
            ImageView channelImage = ViewBindings.findChildViewById(rootView, id);
            if (channelImage == null) {
                break missingId;
            }

            id = R.id.description_text;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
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

            id = R.id.progress;
            // The generic result is cast to MySeekBar on assignment, so a view of another type
            // under this id throws ClassCastException instead of yielding null.
            MySeekBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.time_end;
            TextView timeEnd = ViewBindings.findChildViewById(rootView, id);
            if (timeEnd == null) {
                break missingId;
            }

            id = R.id.time_start;
            TextView timeStart = ViewBindings.findChildViewById(rootView, id);
            if (timeStart == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeed. The cast requires the layout's root
            // element to be a FrameLayout.
            return new ViewScheduleCardNowV3Binding((FrameLayout) rootView, channelImage, descriptionText, main,
                    pg, progress, timeEnd, timeStart);
        }
        // Example: if the layout holds channel_image through progress but has no time_end, id
        // equals R.id.time_end here, and the message ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
