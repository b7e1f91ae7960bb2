/*
 * Maps the eleven required children of the view_channel_card_v4 layout to public final fields,
 * among them a MySeekBar in progress and several TextViews. inflate inflates the layout, adds it
 * to a parent only when asked, and passes the root to bind; bind can also wrap a view inflated
 * elsewhere. An instance exists only if every lookup succeeded, so none of its fields is null.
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

public final class ViewChannelCardV4Binding implements ViewBinding {
  /**
   * The view given to bind, cast to FrameLayout; getRoot returns it.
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
  public final TextView purchaseText;

  @NonNull
  public final TextView time;

  /**
   * Private; bind reaches it only after each of the eleven lookups has returned a view.
   */
  private ViewChannelCardV4Binding(@NonNull FrameLayout rootView, @NonNull TextView btn,
      @NonNull ImageView channelImage, @NonNull TextView descriptionText, @NonNull TextView free,
      @NonNull AdjustableImageView imgLogo, @NonNull MaterialCardView main, @NonNull TextView pay,
      @NonNull TextView pg, @NonNull MySeekBar progress, @NonNull TextView purchaseText,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.btn = btn;
    this.channelImage = channelImage;
    this.descriptionText = descriptionText;
    this.free = free;
    this.imgLogo = imgLogo;
    this.main = main;
    this.pay = pay;
    this.pg = pg;
    this.progress = progress;
    this.purchaseText = purchaseText;
    this.time = time;
  }

  /**
   * Returns the card root even after inflate added it to a parent.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root carries no LayoutParams until a container adds it.
   */
  @NonNull
  public static ViewChannelCardV4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because addView is then called on it directly.
   */
  @NonNull
  public static ViewChannelCardV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the card root, not the parent, is returned for bind to search
    // and cast; the parent still supplies its LayoutParams.
    View root = inflater.inflate(R.layout.view_channel_card_v4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below and the exception names only the first missing one.
   */
  @NonNull
  public static ViewChannelCardV4Binding bind(@NonNull View rootView) {
    // On the first missing child, breaks out with its id for the error message.
    int id;
    missingId: {
      // Each id is assigned before its lookup so it survives the break; if imgLogo is absent, btn
      // through free are found and id holds R.id.imgLogo.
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

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a non-FrameLayout root throws
      // ClassCastException instead.
      return new ViewChannelCardV4Binding((FrameLayout) rootView, btn, channelImage, descriptionText,
          free, imgLogo, main, pay, pg, progress, purchaseText, time);
    }
    // The name has package:type/entry form, e.g. a missing imgLogo gives "Missing required view
    // with ID: " plus the app package and ":id/imgLogo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
