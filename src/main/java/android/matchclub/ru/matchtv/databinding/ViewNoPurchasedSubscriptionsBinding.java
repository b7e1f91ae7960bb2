/*
 * Gives typed access to the view_no_purchased_subscriptions layout: its root and two text views.
 * Both inflate overloads build the view tree and pass its root to bind. bind looks up
 * txtDescription, then txtTitle, and builds the holder only when both exist; otherwise it throws a
 * NullPointerException naming the first one it could not find.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewNoPurchasedSubscriptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtTitle;

  private ViewNoPurchasedSubscriptionsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView txtDescription, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.txtDescription = txtDescription;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoPurchasedSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // The root stays detached; the caller adds getRoot() where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoPurchasedSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, possibly null, only supplies layout params here; attaching happens in the next
    // step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_no_purchased_subscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoPurchasedSubscriptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Because the root is cast, a root that is not a LinearLayoutCompat fails with
      // ClassCastException.
      return new ViewNoPurchasedSubscriptionsBinding((LinearLayoutCompat) rootView, txtDescription,
          txtTitle);
    }
    // id still holds the ID whose lookup failed: if only txtTitle is absent, the message ends with
    // a name like package:id/txtTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
