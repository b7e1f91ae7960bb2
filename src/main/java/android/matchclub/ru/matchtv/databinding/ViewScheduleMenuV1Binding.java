/*
 * Binds the view_schedule_menu_v1 layout, whose root is a LinearLayoutCompat. The root does double
 * duty: it is also exposed as the main field. inflate creates the views and passes them to bind.
 * bind needs two children, img_arrow and menu_text, and throws a NullPointerException naming the
 * first one it cannot find.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * getRoot and main return the same LinearLayoutCompat object, so changes made through either one
 * apply to both.
 */
public final class ViewScheduleMenuV1Binding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatImageView imgArrow;

    @NonNull
    public final LinearLayoutCompat main;

    @NonNull
    public final TextView menuText;

    /**
     * Private, so bind is the only place an instance can come from.
     */
    private ViewScheduleMenuV1Binding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatImageView imgArrow,
            @NonNull LinearLayoutCompat main, @NonNull TextView menuText) {
        this.rootView = rootView;
        this.imgArrow = imgArrow;
        this.main = main;
        this.menuText = menuText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewScheduleMenuV1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewScheduleMenuV1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params here. It is attached below, and only
        // when attachToParent is true, in which case parent must be non-null.
        View root = inflater.inflate(R.layout.view_schedule_menu_v1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewScheduleMenuV1Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A null result from either child lookup breaks out with id holding that child's id.
        missingId: {
            id = R.id.img_arrow;
            AppCompatImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
            if (imgArrow == null) {
                break missingId;
            }

            // main is the root itself rather than a looked-up child, so it needs no null check.
            // The cast requires the layout root to be a LinearLayoutCompat.
            LinearLayoutCompat main = (LinearLayoutCompat) rootView;

            // Checked after img_arrow, so a layout missing both fails naming img_arrow.
            id = R.id.menu_text;
            TextView menuText = ViewBindings.findChildViewById(rootView, id);
            if (menuText == null) {
                break missingId;
            }

            return new ViewScheduleMenuV1Binding((LinearLayoutCompat) rootView, imgArrow, main, menuText);
        }
        // Example: with img_arrow present and menu_text absent, id is R.id.menu_text, and the
        // message carries that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
