/*
 * Binds an inflated view_video_card_v6 tree to typed fields: a FrameLayout root and fifteen
 * children, including one MaterialCardView (main), a SimpleProgressBar, five ImageViews and eight
 * TextViews. Both inflate overloads end in bind, which looks up each ID in order and only then
 * calls the private constructor. If any lookup fails, bind throws before construction, so a built
 * binding has no null field. Compared with the v5 card it adds focus_image and image and drops
 * channel_image, img and imgLogo.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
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

public final class ViewVideoCardV6Binding implements ViewBinding {
  /**
   * Returned by getRoot; typed FrameLayout because bind casts the root view to that class,
   * throwing ClassCastException for any other type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btn;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView focusImage;

  @NonNull
  public final ImageView hiresLogo;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final ImageView multicamLogo;

  @NonNull
  public final TextView pg;

  @NonNull
  public final ImageView productLogo;

  @NonNull
  public final SimpleProgressBar progress;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeNow;

  @NonNull
  public final TextView timePpv;

  @NonNull
  public final TextView title;

  private ViewVideoCardV6Binding(@NonNull FrameLayout rootView, @NonNull TextView btn,
      @NonNull TextView descriptionText, @NonNull TextView duration,
      @NonNull ImageView focusImage, @NonNull ImageView hiresLogo, @NonNull ImageView image,
      @NonNull MaterialCardView main, @NonNull ImageView multicamLogo, @NonNull TextView pg,
      @NonNull ImageView productLogo, @NonNull SimpleProgressBar progress, @NonNull TextView time,
      @NonNull TextView timeNow, @NonNull TextView timePpv, @NonNull TextView title) {
    // Parameters mirror bind's argument order; with eight TextViews and five ImageViews, two
    // same-typed arguments in swapped places would still compile, so the order must be kept in
    // step with bind.
    this.rootView = rootView;
    this.btn = btn;
    this.descriptionText = descriptionText;
    this.duration = duration;
    this.focusImage = focusImage;
    this.hiresLogo = hiresLogo;
    this.image = image;
    this.main = main;
    this.multicamLogo = multicamLogo;
    this.pg = pg;
    this.productLogo = productLogo;
    this.progress = progress;
    this.time = time;
    this.timeNow = timeNow;
    this.timePpv = timePpv;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoCardV6Binding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root comes back detached, with no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoCardV6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only shapes the layout params; addView then attaches
    // the root, and calling it needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_video_card_v6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoCardV6Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is set before every lookup, so a break leaves it holding the ID that was not found; if
    // btn, description_text and duration exist but focus_image does not, the message names
    // focus_image.
    missingId: {
      id = R.id.btn;
      TextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.focus_image;
      ImageView focusImage = ViewBindings.findChildViewById(rootView, id);
      if (focusImage == null) {
        break missingId;
      }

      id = R.id.hires_logo;
      ImageView hiresLogo = ViewBindings.findChildViewById(rootView, id);
      if (hiresLogo == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.main;
      MaterialCardView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.multicam_logo;
      ImageView multicamLogo = ViewBindings.findChildViewById(rootView, id);
      if (multicamLogo == null) {
        break missingId;
      }

      id = R.id.pg;
      TextView pg = ViewBindings.findChildViewById(rootView, id);
      if (pg == null) {
        break missingId;
      }

      id = R.id.product_logo;
      ImageView productLogo = ViewBindings.findChildViewById(rootView, id);
      if (productLogo == null) {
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

      id = R.id.timeNow;
      TextView timeNow = ViewBindings.findChildViewById(rootView, id);
      if (timeNow == null) {
        break missingId;
      }

      id = R.id.timePpv;
      TextView timePpv = ViewBindings.findChildViewById(rootView, id);
      if (timePpv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view.
      return new ViewVideoCardV6Binding((FrameLayout) rootView, btn, descriptionText, duration,
          focusImage, hiresLogo, image, main, multicamLogo, pg, productLogo, progress, time,
          timeNow, timePpv, title);
    }
    // getResourceName turns the failing int ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
