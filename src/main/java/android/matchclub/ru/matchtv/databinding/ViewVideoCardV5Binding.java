/*
 * Binds the views of an inflated view_video_card_v5 tree to typed fields: a FrameLayout root and
 * sixteen children, among them two MaterialCardViews (img and main), an AdjustableImageView, a
 * SimpleProgressBar, four ImageViews and eight TextViews. The inflate overloads only create the
 * tree and pass it to bind, which resolves each ID in a fixed order and then calls the private
 * constructor. No field can be null in a built binding, because bind throws before construction if
 * any lookup fails. Fields are final and never reassigned.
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

public final class ViewVideoCardV5Binding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, typed as FrameLayout because bind casts the root
   * view to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btn;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView hiresLogo;

  /**
   * img and main share the type MaterialCardView, so if their IDs were swapped in the layout, bind
   * would still succeed but each field would hold the other card.
   */
  @NonNull
  public final MaterialCardView img;

  @NonNull
  public final AdjustableImageView imgLogo;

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

  private ViewVideoCardV5Binding(@NonNull FrameLayout rootView, @NonNull TextView btn,
      @NonNull ImageView channelImage, @NonNull TextView descriptionText, @NonNull TextView duration,
      @NonNull ImageView hiresLogo, @NonNull MaterialCardView img,
      @NonNull AdjustableImageView imgLogo, @NonNull MaterialCardView main,
      @NonNull ImageView multicamLogo, @NonNull TextView pg, @NonNull ImageView productLogo,
      @NonNull SimpleProgressBar progress, @NonNull TextView time, @NonNull TextView timeNow,
      @NonNull TextView timePpv, @NonNull TextView title) {
    // Assigns all sixteen views plus the root; the parameter order matches the arguments bind
    // passes, and since many parameters share the TextView or ImageView type, a misordered
    // argument would still compile.
    this.rootView = rootView;
    this.btn = btn;
    this.channelImage = channelImage;
    this.descriptionText = descriptionText;
    this.duration = duration;
    this.hiresLogo = hiresLogo;
    this.img = img;
    this.imgLogo = imgLogo;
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
  public static ViewVideoCardV5Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller gets a detached root to add
    // elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoCardV5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; if attachToParent is true the root is added by addView, which is
    // called on parent and so requires it to be non-null.
    View root = inflater.inflate(R.layout.view_video_card_v5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoCardV5Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path while id keeps the
    // ID being searched; for instance, if btn through main are present but multicam_logo is
    // absent, id is R.id.multicam_logo and the exception names it.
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

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.hires_logo;
      ImageView hiresLogo = ViewBindings.findChildViewById(rootView, id);
      if (hiresLogo == null) {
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

      // Built only after all sixteen lookups succeeded; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new ViewVideoCardV5Binding((FrameLayout) rootView, btn, channelImage, descriptionText,
          duration, hiresLogo, img, imgLogo, main, multicamLogo, pg, productLogo, progress, time,
          timeNow, timePpv, title);
    }
    // getResourceName gives the ID's package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
