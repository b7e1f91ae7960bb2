/*
 * Gives typed access to the views of the full-size video review card layout. The two inflate
 * overloads both end in bind, and an already inflated root can also be passed to bind directly.
 * bind fetches thirteen child views by id in a fixed order. It creates the object only once all of
 * them are found, so every public field is non-null on a constructed instance. When a view is
 * absent, bind stops at that id and throws a NullPointerException naming it.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
import android.matchclub.ru.matchtv.widgets.MySeekBar;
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

public final class ViewMainVideoReviewCardV4Binding implements ViewBinding {
  /**
   * Returned by getRoot; it is cast to FrameLayout in bind, so the layout's top element must be a
   * FrameLayout or bind throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field and the ones after it are written only by the private constructor, which runs after
   * all lookups in bind have succeeded.
   */
  @NonNull
  public final TextView btn;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView dot;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView free;

  @NonNull
  public final AdjustableImageView imgLogo;

  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final TextView pay;

  @NonNull
  public final TextView pg;

  @NonNull
  public final MySeekBar progress;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView time;

  /**
   * Private, so bind is the only way to obtain an instance and the non-null arguments are
   * guaranteed by its checks.
   */
  private ViewMainVideoReviewCardV4Binding(@NonNull FrameLayout rootView, @NonNull TextView btn,
      @NonNull ImageView channelImage, @NonNull TextView descriptionText, @NonNull TextView dot,
      @NonNull TextView duration, @NonNull TextView free, @NonNull AdjustableImageView imgLogo,
      @NonNull MaterialCardView main, @NonNull TextView pay, @NonNull TextView pg,
      @NonNull MySeekBar progress, @NonNull TextView subtitle, @NonNull TextView time) {
    this.rootView = rootView;
    this.btn = btn;
    this.channelImage = channelImage;
    this.descriptionText = descriptionText;
    this.dot = dot;
    this.duration = duration;
    this.free = free;
    this.imgLogo = imgLogo;
    this.main = main;
    this.pay = pay;
    this.pg = pg;
    this.progress = progress;
    this.subtitle = subtitle;
    this.time = time;
  }

  /**
   * Covariant override of ViewBinding.getRoot, returning the root as a FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root comes back unattached and without layout params from a
   * container.
   */
  @NonNull
  public static ViewMainVideoReviewCardV4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMainVideoReviewCardV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed for attachToRoot so that the inflater returns the layout's root view, not
    // the parent; a given parent is still used to create the root's layout params.
    View root = inflater.inflate(R.layout.view_main_video_review_card_v4, parent, false);
    // Attaching happens here instead, and needs a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMainVideoReviewCardV4Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Every lookup writes its id before searching, so a break leaves id set to the view that was
    // missing; a successful run returns inside the block, so the code after it is the failure
    // path. Example: if all views through free are found but imgLogo is not, id is R.id.imgLogo
    // and the remaining six ids are skipped.
    missingId: {
      id = R.id.btn;
      // The found view is cast to the declared type, so a view with this id but another class
      // causes a ClassCastException here rather than a null result.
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

      id = R.id.dot;
      TextView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.free;
      TextView free = ViewBindings.findChildViewById(rootView, id);
      if (free == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      AdjustableImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      // main is found as a child by id, not taken from the root, so it must exist inside the root
      // view.
      id = R.id.main;
      MaterialCardView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.pay;
      TextView pay = ViewBindings.findChildViewById(rootView, id);
      if (pay == null) {
        break missingId;
      }

      id = R.id.pg;
      TextView pg = ViewBindings.findChildViewById(rootView, id);
      if (pg == null) {
        break missingId;
      }

      id = R.id.progress;
      MySeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Runs only after every one of the thirteen lookups returned a view.
      return new ViewMainVideoReviewCardV4Binding((FrameLayout) rootView, btn, channelImage,
          descriptionText, dot, duration, free, imgLogo, main, pay, pg, progress, subtitle, time);
    }
    // getResourceName gives the id's full name, of the form package:id/entry, so the exception
    // names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
