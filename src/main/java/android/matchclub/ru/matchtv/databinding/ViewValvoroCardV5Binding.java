/*
 * Binds the ten required children of R.layout.view_valvoro_card_v5 under a FrameLayout root into
 * final typed fields. inflate builds the layout and passes its root to bind. bind checks each ID
 * in turn and stops at the first absent child with a NullPointerException naming it; otherwise it
 * creates the binding through the private constructor. A binding exists only when every field is
 * non-null.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
import android.matchclub.ru.matchtv.widgets.SimpleProgressBar;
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
 * Binding for R.layout.view_valvoro_card_v5 with a FrameLayout root; here channelImage is a plain
 * ImageView while imgLogo stays an AdjustableImageView, and two separate MaterialCardView
 * children, img and main, are required.
 */
public final class ViewValvoroCardV5Binding implements ViewBinding {
  /**
   * Private, and reachable only through getRoot; it is the same view bind received.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btn;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final TextView descriptionText;

  /**
   * img and main share the MaterialCardView type but are separate children found by different IDs,
   * so swapping the two IDs in the layout would still bind without any error.
   */
  @NonNull
  public final MaterialCardView img;

  @NonNull
  public final AdjustableImageView imgLogo;

  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final TextView pg;

  @NonNull
  public final SimpleProgressBar progress;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * Reached only from bind, after all ten lookups have returned non-null views.
   */
  private ViewValvoroCardV5Binding(@NonNull FrameLayout rootView, @NonNull TextView btn,
      @NonNull ImageView channelImage, @NonNull TextView descriptionText,
      @NonNull MaterialCardView img, @NonNull AdjustableImageView imgLogo,
      @NonNull MaterialCardView main, @NonNull TextView pg, @NonNull SimpleProgressBar progress,
      @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.btn = btn;
    this.channelImage = channelImage;
    this.descriptionText = descriptionText;
    this.img = img;
    this.imgLogo = imgLogo;
    this.main = main;
    this.pg = pg;
    this.progress = progress;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewValvoroCardV5Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned card is detached and has no container-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewValvoroCardV5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // while still returning the card root itself, which is what bind expects.
    View root = inflater.inflate(R.layout.view_valvoro_card_v5, parent, false);
    // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewValvoroCardV5Binding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the ID of the missing view.
    int id;
    // title is checked last, so a layout that lacks only title is searched in full before it
    // fails, and id then ends as R.id.title for the message below.
    missingId: {
      id = R.id.btn;
      TextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.channel_image;
      ImageView channelImage = ViewBindings.findChildViewById(rootView, id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.img;
      MaterialCardView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      AdjustableImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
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
      SimpleProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, and a root of any other type throws
      // ClassCastException after all the lookups succeed.
      return new ViewValvoroCardV5Binding((FrameLayout) rootView, btn, channelImage, descriptionText,
          img, imgLogo, main, pg, progress, time, title);
    }
    // The message uses the package:id/entry resource name of the first ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
