/*
 * Binds the view_channel_card_pay_v4 layout, whose FrameLayout root must contain ten required
 * children, among them a MaterialCardView, an AdjustableImageView and a MySeekBar. inflate creates
 * the tree unattached, adds it to the parent on request, and passes the root to bind. bind
 * searches the root's descendants for each id in a fixed order and builds the binding only when
 * all ten are found. The first absent id ends the search and is reported in a
 * NullPointerException.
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

public final class ViewChannelCardPayV4Binding implements ViewBinding {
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

  /**
   * This field is looked up by id, so it is a distinct view from the FrameLayout returned by
   * getRoot.
   */
  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final TextView pay;

  @NonNull
  public final TextView pg;

  @NonNull
  public final MySeekBar progress;

  @NonNull
  public final TextView time;

  /**
   * Private; bind is the only caller, and it passes views already checked to be non-null.
   */
  private ViewChannelCardPayV4Binding(@NonNull FrameLayout rootView, @NonNull TextView btn,
      @NonNull ImageView channelImage, @NonNull TextView descriptionText, @NonNull TextView free,
      @NonNull AdjustableImageView imgLogo, @NonNull MaterialCardView main, @NonNull TextView pay,
      @NonNull TextView pg, @NonNull MySeekBar progress, @NonNull TextView time) {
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
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChannelCardPayV4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChannelCardPayV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive the root's layout params; attaching happens below. Because
    // of that, a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.view_channel_card_pay_v4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChannelCardPayV4Binding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // id is overwritten before each lookup, so after a break it identifies exactly the child that
    // was not found.
    missingId: {
      // Checks run from btn through channel_image and description_text on to time. If btn is
      // present but both free and pg are absent, the search stops at free and only free is named
      // in the exception.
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
      // The typed assignment casts the result to MySeekBar, so a view of another class with the id
      // progress throws ClassCastException here rather than being reported as missing.
      MySeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // This cast requires a FrameLayout root; any other root type throws ClassCastException only
      // after all ten lookups have passed.
      return new ViewChannelCardPayV4Binding((FrameLayout) rootView, btn, channelImage,
          descriptionText, free, imgLogo, main, pay, pg, progress, time);
    }
    // getResourceName gives the id's package:type/entry name, so the message identifies the child
    // by its layout id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
