/*
 * Binds the end-action merge layout: age-restriction text, badge and cover images, play-next and
 * watch-more buttons, subtitle and title. inflate adds the layout's views straight into the
 * caller's parent and binds against that parent, so getRoot returns that parent. bind resolves
 * seven required children in a fixed order, and the first one missing stops the binding with a
 * NullPointerException that names its resource. Callers then use the public fields directly, for
 * example to set click listeners on the two buttons.
 */
package ru.vellanix.playersdk.atv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.vellanix.playersdk.atv.R;

/**
 * Binds the merge layout player_sdk_layout_end_action.
 */
public final class PlayerSdkLayoutEndActionBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view was given to bind, with no cast. Unlike a
   * LinearLayout-rooted binding, bind accepts any View here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView ageRestriction;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final ImageView image;

  @NonNull
  public final AppCompatButton playNextButton;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatButton watchMoreButton;

  private PlayerSdkLayoutEndActionBinding(@NonNull View rootView, @NonNull AppCompatTextView ageRestriction, @NonNull ImageView badge, @NonNull ImageView image, @NonNull AppCompatButton playNextButton, @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title, @NonNull AppCompatButton watchMoreButton) {
    this.rootView = rootView;
    this.ageRestriction = ageRestriction;
    this.badge = badge;
    this.image = image;
    this.playNextButton = playNextButton;
    this.subtitle = subtitle;
    this.title = title;
    this.watchMoreButton = watchMoreButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout is a merge: its views are added straight into the given parent.
   */
  @NonNull
  public static PlayerSdkLayoutEndActionBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" when parent is null, because the merge views need a
    // parent to go into.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the views to parent, as a merge layout requires; nothing is
    // returned for binding to use.
    inflater.inflate(R.layout.player_sdk_layout_end_action, parent);
    // Binding against parent means the lookups search the views that were just added to it.
    return bind(parent);
  }

  @NonNull
  public static PlayerSdkLayoutEndActionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that fails breaks out of this block with id set to the view that was not found.
    // For example, if only watch_more_button is absent, the six earlier lookups succeed and the
    // exception names watch_more_button.
    missingId: {
      id = R.id.age_restriction;
      AppCompatTextView ageRestriction = ViewBindings.findChildViewById(rootView, id);
      if (ageRestriction == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.play_next_button;
      AppCompatButton playNextButton = ViewBindings.findChildViewById(rootView, id);
      if (playNextButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.watch_more_button;
      AppCompatButton watchMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (watchMoreButton == null) {
        break missingId;
      }

      // This point is reached only when all seven lookups return non-null views, which keeps the
      // @NonNull fields true.
      return new PlayerSdkLayoutEndActionBinding(rootView, ageRestriction, badge, image, playNextButton, subtitle, title, watchMoreButton);
    }
    // The error names the resource by its full package:type/entry name, taken from the id of the
    // first lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
