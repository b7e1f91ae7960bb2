/*
 * Binds the view_main_ppv_card_v4 layout, which carries the same fifteen ids and view types as the
 * small v4 card's binding, so both bindings expose identically named and typed fields. inflate
 * creates the tree and passes its FrameLayout root to bind. bind resolves every child by id and
 * builds the binding only if none is missing. After that the references stay fixed for the
 * binding's lifetime, since every field is final.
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

public final class ViewMainPpvCardV4Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each field is set once by the constructor and is non-null, because bind throws before
   * construction when any view is absent.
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
  public final TextView live;

  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final TextView pay;

  @NonNull
  public final TextView pg;

  @NonNull
  public final MySeekBar progress;

  @NonNull
  public final TextView purchaseText;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView time;

  /**
   * Only bind calls this constructor; its parameters mirror the field order, which is alphabetical
   * by id.
   */
  private ViewMainPpvCardV4Binding(@NonNull FrameLayout rootView, @NonNull TextView btn,
      @NonNull ImageView channelImage, @NonNull TextView descriptionText, @NonNull TextView dot,
      @NonNull TextView duration, @NonNull TextView free, @NonNull AdjustableImageView imgLogo,
      @NonNull TextView live, @NonNull MaterialCardView main, @NonNull TextView pay,
      @NonNull TextView pg, @NonNull MySeekBar progress, @NonNull TextView purchaseText,
      @NonNull TextView subtitle, @NonNull TextView time) {
    this.rootView = rootView;
    this.btn = btn;
    this.channelImage = channelImage;
    this.descriptionText = descriptionText;
    this.dot = dot;
    this.duration = duration;
    this.free = free;
    this.imgLogo = imgLogo;
    this.live = live;
    this.main = main;
    this.pay = pay;
    this.pg = pg;
    this.progress = progress;
    this.purchaseText = purchaseText;
    this.subtitle = subtitle;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMainPpvCardV4Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attachment, so the caller must
    // place getRoot into a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMainPpvCardV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_main_ppv_card_v4, parent, false);
    // Attaching by hand after inflating keeps the value passed to bind equal to the card's own
    // root rather than parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMainPpvCardV4Binding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups run from btn to time. The first one that returns null exits this block with id still
    // set to it, and the later lookups are skipped.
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
      // AdjustableImageView here and MySeekBar below are the app's own widget classes. The view
      // found under each id must be of that class, or the assignment throws ClassCastException.
      AdjustableImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.live;
      TextView live = ViewBindings.findChildViewById(rootView, id);
      if (live == null) {
        break missingId;
      }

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

      id = R.id.purchase_text;
      TextView purchaseText = ViewBindings.findChildViewById(rootView, id);
      if (purchaseText == null) {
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

      // The cast requires a FrameLayout root, and the arguments must keep constructor order.
      // Eleven of them are TextViews, so a swap among those compiles but binds the wrong views.
      return new ViewMainPpvCardV4Binding((FrameLayout) rootView, btn, channelImage, descriptionText,
          dot, duration, free, imgLogo, live, main, pay, pg, progress, purchaseText, subtitle, time);
    }
    // Reached only through a break. getResourceName expands the saved id, so an absent subtitle
    // view yields a name ending in id/subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
