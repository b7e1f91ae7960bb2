/*
 * Binds the current-program merge layout: age restrictions, start and end times, image, progress
 * bar and title. A merge layout has no root of its own, so inflate adds its views straight into
 * the caller's parent and then binds against that parent. getRoot therefore returns that parent
 * and not a new view. bind checks the six children in a fixed order and throws
 * NullPointerException that names the first one missing.
 */
package ru.vellanix.playersdk.atv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.vellanix.playersdk.atv.R;

/**
 * Binds the merge layout player_sdk_layout_current_program.
 */
public final class PlayerSdkLayoutCurrentProgramBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view was given to bind; it is never cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView ageRestrictions;

  @NonNull
  public final AppCompatTextView endTime;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatTextView startTime;

  @NonNull
  public final AppCompatTextView title;

  private PlayerSdkLayoutCurrentProgramBinding(@NonNull View rootView, @NonNull AppCompatTextView ageRestrictions, @NonNull AppCompatTextView endTime, @NonNull ImageView image, @NonNull ProgressBar progress, @NonNull AppCompatTextView startTime, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.ageRestrictions = ageRestrictions;
    this.endTime = endTime;
    this.image = image;
    this.progress = progress;
    this.startTime = startTime;
    this.title = title;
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
  public static PlayerSdkLayoutCurrentProgramBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A merge layout cannot be inflated without a parent. This check fails with the message
    // "parent" before inflation is attempted, even though the parameter is annotated @NonNull.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the views to it, which a merge
    // layout requires.
    inflater.inflate(R.layout.player_sdk_layout_current_program, parent);
    // The lookups run on parent's children, so the views just added are found there.
    return bind(parent);
  }

  @NonNull
  public static PlayerSdkLayoutCurrentProgramBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: age_restrictions, end_time, image, progress, start_time, title.
    // When several are absent, the earliest one is reported. For example, if both image and title
    // are missing, the exception names image.
    missingId: {
      id = R.id.age_restrictions;
      AppCompatTextView ageRestrictions = ViewBindings.findChildViewById(rootView, id);
      if (ageRestrictions == null) {
        break missingId;
      }

      id = R.id.end_time;
      AppCompatTextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.start_time;
      AppCompatTextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PlayerSdkLayoutCurrentProgramBinding(rootView, ageRestrictions, endTime, image, progress, startTime, title);
    }
    // id still holds the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
