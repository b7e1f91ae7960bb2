/*
 * Binds the view_profile_ppv_card_v5 layout to typed references: eighteen descendant views plus
 * the FrameLayout root, so callers read fields instead of searching the tree. Both inflate
 * overloads end in bind, which looks each view up once, in alphabetical order of id name. bind
 * either returns a binding with every field filled or throws before any instance exists. Every
 * field is final and set only by the private constructor, so a binding cannot be partly populated.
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

public final class ViewProfilePpvCardV5Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btn;

  @NonNull
  public final TextView descriptionText;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View disable;

  @NonNull
  public final TextView disableText;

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
  public final TextView purchased;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeNow;

  @NonNull
  public final TextView timePpv;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind. It stores references and checks nothing, because
   * bind has already found every view.
   */
  private ViewProfilePpvCardV5Binding(@NonNull FrameLayout rootView, @NonNull TextView btn,
      @NonNull TextView descriptionText, @NonNull View disable, @NonNull TextView disableText,
      @NonNull TextView duration, @NonNull ImageView focusImage, @NonNull ImageView hiresLogo,
      @NonNull ImageView image, @NonNull MaterialCardView main, @NonNull ImageView multicamLogo,
      @NonNull TextView pg, @NonNull ImageView productLogo, @NonNull SimpleProgressBar progress,
      @NonNull TextView purchased, @NonNull TextView time, @NonNull TextView timeNow,
      @NonNull TextView timePpv, @NonNull TextView title) {
    this.rootView = rootView;
    this.btn = btn;
    this.descriptionText = descriptionText;
    this.disable = disable;
    this.disableText = disableText;
    this.duration = duration;
    this.focusImage = focusImage;
    this.hiresLogo = hiresLogo;
    this.image = image;
    this.main = main;
    this.multicamLogo = multicamLogo;
    this.pg = pg;
    this.productLogo = productLogo;
    this.progress = progress;
    this.purchased = purchased;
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
  public static ViewProfilePpvCardV5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProfilePpvCardV5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout params for the root, and
    // attaching stays false. With attach set to true, inflate would return the parent instead of
    // the card, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.view_profile_ppv_card_v5, parent, false);
    if (attachToParent) {
      // Precondition: when attachToParent is true, parent must be non-null, because addView is
      // called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfilePpvCardV5Binding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id always holds the id of the lookup in progress, so after a break the code below the block
    // can name the failing view. Example: if description_text and title are both absent, the break
    // at description_text fires first, the message names description_text, and the later lookups
    // never run.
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

      // The resource id ends in an underscore, while the field name drops it.
      id = R.id.disable_;
      View disable = ViewBindings.findChildViewById(rootView, id);
      if (disable == null) {
        break missingId;
      }

      id = R.id.disable_text;
      TextView disableText = ViewBindings.findChildViewById(rootView, id);
      if (disableText == null) {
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

      id = R.id.purchased;
      TextView purchased = ViewBindings.findChildViewById(rootView, id);
      if (purchased == null) {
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

      // Reached only when all eighteen lookups found a view. If the layout's root were not a
      // FrameLayout, this cast would throw ClassCastException instead of the missing-view error.
      return new ViewProfilePpvCardV5Binding((FrameLayout) rootView, btn, descriptionText, disable,
          disableText, duration, focusImage, hiresLogo, image, main, multicamLogo, pg, productLogo,
          progress, purchased, time, timeNow, timePpv, title);
    }
    // getResourceName turns the failing id into package:type/entry form, so the message ends in
    // something like id/timePpv rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as NullPointerException, so code that wants to catch a layout mismatch here must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
