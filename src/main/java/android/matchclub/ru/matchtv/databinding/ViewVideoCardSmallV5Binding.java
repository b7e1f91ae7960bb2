/*
 * Binds the view_video_card_small_v5 layout to sixteen typed children under a FrameLayout root,
 * including two views of the app's own SimpleProgressBar class. inflate creates the tree and hands
 * it to bind, which looks up each child by id in a fixed order. bind builds the instance through
 * the private constructor only when all sixteen exist; otherwise it throws a NullPointerException
 * naming the first missing id, so any instance has every field set.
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

public final class ViewVideoCardSmallV5Binding implements ViewBinding {
  /**
   * Exposed only via getRoot; bind casts its argument to FrameLayout, so the layout's root must be
   * that class.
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

  /**
   * progress and progressF share the SimpleProgressBar type but are separate views under distinct
   * ids, progress and progress_f.
   */
  @NonNull
  public final SimpleProgressBar progress;

  @NonNull
  public final SimpleProgressBar progressF;

  @NonNull
  public final TextView time;

  /**
   * The ids behind timeNow and timePpv are camel case in R, unlike the snake-case ids behind most
   * other fields, so these field names match their ids exactly.
   */
  @NonNull
  public final TextView timeNow;

  @NonNull
  public final TextView timePpv;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is the only caller, and it supplies all sixteen non-null children.
   */
  private ViewVideoCardSmallV5Binding(@NonNull FrameLayout rootView, @NonNull TextView btn,
      @NonNull TextView descriptionText, @NonNull TextView duration, @NonNull ImageView focusImage,
      @NonNull ImageView hiresLogo, @NonNull ImageView image, @NonNull MaterialCardView main,
      @NonNull ImageView multicamLogo, @NonNull TextView pg, @NonNull ImageView productLogo,
      @NonNull SimpleProgressBar progress, @NonNull SimpleProgressBar progressF,
      @NonNull TextView time, @NonNull TextView timeNow, @NonNull TextView timePpv,
      @NonNull TextView title) {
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
    this.progressF = progressF;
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
  public static ViewVideoCardSmallV5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoCardSmallV5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root get layout params for that container, while false keeps the
    // inflater from attaching and returning the parent instead of the card.
    View root = inflater.inflate(R.layout.view_video_card_small_v5, parent, false);
    // Requires a non-null parent when true; the one-argument inflate always passes false, so it
    // never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoCardSmallV5Binding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Every check breaks to the code after this block; for example a layout with all views except
    // progress_f reports progress_f after eleven successful lookups.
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
      // The lookup is generic, so a view under R.id.progress that is not a SimpleProgressBar fails
      // with ClassCastException at this assignment rather than returning null.
      SimpleProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_f;
      SimpleProgressBar progressF = ViewBindings.findChildViewById(rootView, id);
      if (progressF == null) {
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

      // All sixteen lookups succeeded; only the cast of rootView to FrameLayout can still fail.
      return new ViewVideoCardSmallV5Binding((FrameLayout) rootView, btn, descriptionText, duration,
          focusImage, hiresLogo, image, main, multicamLogo, pg, productLogo, progress, progressF,
          time, timeNow, timePpv, title);
    }
    // Uses the resource name rather than the number, so the message ends like id/timePpv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
