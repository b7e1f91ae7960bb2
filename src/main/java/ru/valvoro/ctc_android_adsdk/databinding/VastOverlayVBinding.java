/*
 * Binds the overlay controls of the vast_overlay_v layout into typed public final fields. bind
 * looks up each child by id under a given root and throws on the first missing required view. It
 * leaves adTuneV, openAdV and touchArea null when they are absent. inflate inflates the layout
 * straight into the supplied parent and then binds against that parent, so the parent itself
 * becomes the root. No field changes after construction.
 */
package ru.valvoro.ctc_android_adsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valvoro.ctc_android_adsdk.R;

public final class VastOverlayVBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView adTitleV;

  @Nullable
  public final ImageView adTuneV;

  @NonNull
  public final ImageView closeAdV;

  @NonNull
  public final TextView countdownTextV;

  @Nullable
  public final TextView openAdV;

  @NonNull
  public final ImageView playButtonV;

  @NonNull
  public final ProgressBar progressBarV;

  @NonNull
  public final TextView skipAdV;

  @Nullable
  public final View touchArea;

  @NonNull
  public final TextView txtAdInfo;

  @NonNull
  public final TextView txtErid;

  private VastOverlayVBinding(@NonNull View rootView, @NonNull TextView adTitleV,
      @Nullable ImageView adTuneV, @NonNull ImageView closeAdV, @NonNull TextView countdownTextV,
      @Nullable TextView openAdV, @NonNull ImageView playButtonV, @NonNull ProgressBar progressBarV,
      @NonNull TextView skipAdV, @Nullable View touchArea, @NonNull TextView txtAdInfo,
      @NonNull TextView txtErid) {
    this.rootView = rootView;
    this.adTitleV = adTitleV;
    this.adTuneV = adTuneV;
    this.closeAdV = closeAdV;
    this.countdownTextV = countdownTextV;
    this.openAdV = openAdV;
    this.playButtonV = playButtonV;
    this.progressBarV = progressBarV;
    this.skipAdV = skipAdV;
    this.touchArea = touchArea;
    this.txtAdInfo = txtAdInfo;
    this.txtErid = txtErid;
  }

  /**
   * Returns the view that was passed to bind; after inflate this is the caller's parent, not a
   * fresh layout root.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VastOverlayVBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this check gives a named exception
    // here instead of a failure later on.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so bind searches parent;
    // the layout's views must end up as descendants of parent for the lookups to succeed.
    inflater.inflate(R.layout.vast_overlay_v, parent);
    return bind(parent);
  }

  @NonNull
  public static VastOverlayVBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each required lookup stores its id in id before searching, so a break from this labeled
    // block leaves id naming the first view that was not found, and the code after the block
    // reports that id.
    missingId: {
      id = R.id.adTitleV;
      TextView adTitleV = ViewBindings.findChildViewById(rootView, id);
      if (adTitleV == null) {
        break missingId;
      }

      // optional view
      ImageView adTuneV = ViewBindings.findChildViewById(rootView, R.id.adTuneV);

      // The optional adTuneV lookup above leaves id untouched, so id still holds the previous
      // required id until this assignment.
      id = R.id.closeAdV;
      ImageView closeAdV = ViewBindings.findChildViewById(rootView, id);
      if (closeAdV == null) {
        break missingId;
      }

      id = R.id.countdownTextV;
      TextView countdownTextV = ViewBindings.findChildViewById(rootView, id);
      if (countdownTextV == null) {
        break missingId;
      }

      // optional view
      TextView openAdV = ViewBindings.findChildViewById(rootView, R.id.openAdV);

      id = R.id.playButtonV;
      ImageView playButtonV = ViewBindings.findChildViewById(rootView, id);
      if (playButtonV == null) {
        break missingId;
      }

      id = R.id.progressBarV;
      ProgressBar progressBarV = ViewBindings.findChildViewById(rootView, id);
      if (progressBarV == null) {
        break missingId;
      }

      id = R.id.skipAdV;
      TextView skipAdV = ViewBindings.findChildViewById(rootView, id);
      if (skipAdV == null) {
        break missingId;
      }

      // optional view
      View touchArea = ViewBindings.findChildViewById(rootView, R.id.touchArea);

      id = R.id.txt_ad_info;
      TextView txtAdInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtAdInfo == null) {
        break missingId;
      }

      id = R.id.txt_erid;
      TextView txtErid = ViewBindings.findChildViewById(rootView, id);
      if (txtErid == null) {
        break missingId;
      }

      return new VastOverlayVBinding(rootView, adTitleV, adTuneV, closeAdV, countdownTextV, openAdV,
          playButtonV, progressBarV, skipAdV, touchArea, txtAdInfo, txtErid);
    }
    // getResourceName gives a package:type/entry name, for example ending in id/txt_erid, which
    // makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
