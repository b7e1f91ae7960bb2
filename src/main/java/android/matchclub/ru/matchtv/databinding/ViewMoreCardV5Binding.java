/*
 * Binds the layout view_more_card_v5, a FrameLayout root holding a MaterialCardView main and an
 * AppCompatTextView for the description. Both inflate overloads end in bind, which finds the two
 * children by id, in order. It builds the object only if both exist; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class ViewMoreCardV5Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final MaterialCardView main;

  private ViewMoreCardV5Binding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView descriptionText, @NonNull MaterialCardView main) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.main = main;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMoreCardV5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMoreCardV5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the layout root is returned; attaching follows
    // only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_more_card_v5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMoreCardV5Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is stored before its lookup, so if description_text is missing the message names it
    // and main is not searched for.
    missingId: {
      id = R.id.description_text;
      // The view is cast to AppCompatTextView, so a view with this id of another class fails with
      // ClassCastException.
      AppCompatTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.main;
      MaterialCardView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // The root cast to FrameLayout happens only here, after both children were found.
      return new ViewMoreCardV5Binding((FrameLayout) rootView, descriptionText, main);
    }
    // getResourceName converts the numeric id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
