/*
 * Gives typed access to the view_options_card_v1 layout, whose root is a MaterialCardView holding
 * a description_text view. inflate builds the tree and passes the root to bind. bind finds
 * description_text by ID and throws a NullPointerException naming it if it is absent.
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
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class ViewOptionsCardV1Binding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView descriptionText;

  /**
   * Set to the same object as the root, so main and getRoot() return one view.
   */
  @NonNull
  public final MaterialCardView main;

  private ViewOptionsCardV1Binding(@NonNull MaterialCardView rootView,
      @NonNull TextView descriptionText, @NonNull MaterialCardView main) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.main = main;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOptionsCardV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOptionsCardV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; a true attachToParent then adds the root to parent, which must
    // not be null.
    View root = inflater.inflate(R.layout.view_options_card_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOptionsCardV1Binding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The root itself is main, so it is cast rather than searched for; a root that is not a
      // MaterialCardView fails here with ClassCastException.
      MaterialCardView main = (MaterialCardView) rootView;

      return new ViewOptionsCardV1Binding((MaterialCardView) rootView, descriptionText, main);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
