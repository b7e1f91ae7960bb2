/*
 * Wraps the view_string_card layout, whose root is a single TextView with no children. Both the
 * root and textTagName refer to that one TextView.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ViewStringCardBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView textTagName;

    private ViewStringCardBinding(@NonNull TextView rootView, @NonNull TextView textTagName) {
        this.rootView = rootView;
        this.textTagName = textTagName;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewStringCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewStringCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_string_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * No lookups happen here: the root is the only view, so the only checks are the null test and
     * the TextView cast.
     */
    @NonNull
    public static ViewStringCardBinding bind(@NonNull View rootView) {
        // A null rootView is rejected at once with a NullPointerException whose message is just
        // "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the layout root is not a TextView. textTagName and
        // getRoot then return the same object.
        TextView textTagName = (TextView) rootView;
        return new ViewStringCardBinding((TextView) rootView, textTagName);
    }
}
