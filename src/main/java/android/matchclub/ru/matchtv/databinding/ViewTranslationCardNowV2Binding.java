/*
 * Binds the view_translation_card_now_v2 layout. inflate builds the tree and calls bind, which
 * checks twelve required child views in a fixed order and passes them to the private constructor
 * only when all are present. The binding then exposes the FrameLayout root and the twelve views as
 * final fields; live and watch are LinearLayoutCompat containers, the rest single widgets or
 * frames. An unresolved ID stops bind with a NullPointerException naming that ID.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class ViewTranslationCardNowV2Binding implements ViewBinding {
  /**
   * Root of the card tree; the view bind received, cast to FrameLayout, and what getRoot returns.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView channel;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final FrameLayout focused;

  @NonNull
  public final FrameLayout glow;

  @NonNull
  public final ImageView image;

  /**
   * Typed LinearLayoutCompat, so it is treated as a container; a layout whose view under this ID
   * is another class fails at bind with ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat live;

  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final TextView pg;

  @NonNull
  public final TextView time;

  /**
   * Required LinearLayoutCompat container; without it bind throws rather than returning a partial
   * binding.
   */
  @NonNull
  public final LinearLayoutCompat watch;

  @NonNull
  public final TextView year;

  /**
   * Only bind invokes this, after all twelve views are confirmed non-null, so callers can use any
   * field without a null check.
   */
  private ViewTranslationCardNowV2Binding(@NonNull FrameLayout rootView,
      @NonNull TextView channel, @NonNull TextView date, @NonNull TextView descriptionText,
      @NonNull FrameLayout focused, @NonNull FrameLayout glow, @NonNull ImageView image,
      @NonNull LinearLayoutCompat live, @NonNull MaterialCardView main, @NonNull TextView pg,
      @NonNull TextView time, @NonNull LinearLayoutCompat watch, @NonNull TextView year) {
    this.rootView = rootView;
    this.channel = channel;
    this.date = date;
    this.descriptionText = descriptionText;
    this.focused = focused;
    this.glow = glow;
    this.image = image;
    this.live = live;
    this.main = main;
    this.pg = pg;
    this.time = time;
    this.watch = watch;
    this.year = year;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTranslationCardNowV2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the root's layout_ attributes therefore have no container to
    // resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTranslationCardNowV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the card root; passing parent still lets the inflater create
    // layout params suited to it.
    View root = inflater.inflate(R.layout.view_translation_card_now_v2, parent, false);
    // Requires parent to be non-null when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTranslationCardNowV2Binding bind(@NonNull View rootView) {
    // Set before every lookup, so a break leaves it holding the ID that was not found.
    int id;
    // The block is left early by the first failed lookup, skipping the return and reaching the
    // exception; the return runs only after all twelve checks pass.
    missingId: {
      id = R.id.channel;
      // Looks only beneath rootView and returns null when no descendant has the ID.
      TextView channel = ViewBindings.findChildViewById(rootView, id);
      if (channel == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.focused;
      FrameLayout focused = ViewBindings.findChildViewById(rootView, id);
      if (focused == null) {
        break missingId;
      }

      id = R.id.glow;
      FrameLayout glow = ViewBindings.findChildViewById(rootView, id);
      if (glow == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.live;
      LinearLayoutCompat live = ViewBindings.findChildViewById(rootView, id);
      if (live == null) {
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

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.watch;
      LinearLayoutCompat watch = ViewBindings.findChildViewById(rootView, id);
      if (watch == null) {
        break missingId;
      }

      id = R.id.year;
      TextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // Casting to FrameLayout throws ClassCastException if the root is some other view type, even
      // with all children found.
      return new ViewTranslationCardNowV2Binding((FrameLayout) rootView, channel, date,
          descriptionText, focused, glow, image, live, main, pg, time, watch, year);
    }
    // Example: every lookup up to time succeeds and watch fails, so id is R.id.watch and the
    // message ends with package:id/watch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
