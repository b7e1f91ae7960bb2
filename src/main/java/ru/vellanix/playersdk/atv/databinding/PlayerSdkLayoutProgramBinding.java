/*
 * Binds the program layout's four child views into one object, with a typed public field for each.
 * inflate adds the layout's views into a caller-supplied parent and then runs bind on that parent,
 * so the parent itself becomes the root. bind must find every view, or it throws.
 */
package ru.vellanix.playersdk.atv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.vellanix.playersdk.atv.R;
import ru.vellanix.playersdk.atv.widget.AutoMaxLinesTextView;
import ru.vellanix.playersdk.atv.widget.RoundCornersImageView;

public final class PlayerSdkLayoutProgramBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView ageRestrictions;

  @NonNull
  public final RoundCornersImageView image;

  @NonNull
  public final AppCompatTextView startTime;

  @NonNull
  public final AutoMaxLinesTextView title;

  private PlayerSdkLayoutProgramBinding(@NonNull View rootView,
      @NonNull AppCompatTextView ageRestrictions, @NonNull RoundCornersImageView image,
      @NonNull AppCompatTextView startTime, @NonNull AutoMaxLinesTextView title) {
    this.rootView = rootView;
    this.ageRestrictions = ageRestrictions;
    this.image = image;
    this.startTime = startTime;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view that bind was given; after inflate this is the caller's parent, not a view
    // created from the layout.
    return rootView;
  }

  @NonNull
  public static PlayerSdkLayoutProgramBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is rejected here before
    // anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind can then
    // find them under parent.
    inflater.inflate(R.layout.player_sdk_layout_program, parent);
    return bind(parent);
  }

  @NonNull
  public static PlayerSdkLayoutProgramBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so when a lookup returns null and breaks out, id still
    // holds the view that was missing; only the first missing view in this order is reported.
    missingId: {
      id = R.id.age_restrictions;
      // findChildViewById searches below rootView; a match whose class is not AppCompatTextView
      // throws ClassCastException on this assignment instead of being reported as missing.
      AppCompatTextView ageRestrictions = ViewBindings.findChildViewById(rootView, id);
      if (ageRestrictions == null) {
        break missingId;
      }

      id = R.id.image;
      RoundCornersImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.start_time;
      AppCompatTextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.title;
      AutoMaxLinesTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PlayerSdkLayoutProgramBinding(rootView, ageRestrictions, image, startTime, title
          );
    }
    // Reached only by a break. getResourceName turns the numeric id into a readable name of the
    // form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
