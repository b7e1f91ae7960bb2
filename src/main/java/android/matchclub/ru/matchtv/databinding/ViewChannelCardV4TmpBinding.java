/*
 * Holds typed references to the views of the view_channel_card_v4_tmp layout, whose root is a
 * MaterialCardView. Both inflate overloads end in bind. bind looks up each required child by id in
 * a fixed order and builds the binding only when all of them are present. Otherwise it throws,
 * naming the first id it could not find. The root also fills the main field, so main and getRoot()
 * return the same card.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
import android.matchclub.ru.matchtv.widgets.MySeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class ViewChannelCardV4TmpBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView button;

  @NonNull
  public final ImageView channelImage1;

  @NonNull
  public final TextView free;

  @NonNull
  public final AdjustableImageView imgLogo1;

  /**
   * Same object as rootView: bind fills it by casting the root, not by looking up a child.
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

  private ViewChannelCardV4TmpBinding(@NonNull MaterialCardView rootView, @NonNull TextView button,
      @NonNull ImageView channelImage1, @NonNull TextView free,
      @NonNull AdjustableImageView imgLogo1, @NonNull MaterialCardView main, @NonNull TextView pay,
      @NonNull TextView pg, @NonNull MySeekBar progress, @NonNull TextView time) {
    this.rootView = rootView;
    this.button = button;
    this.channelImage1 = channelImage1;
    this.free = free;
    this.imgLogo1 = imgLogo1;
    this.main = main;
    this.pay = pay;
    this.pg = pg;
    this.progress = progress;
    this.time = time;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChannelCardV4TmpBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, so the root's layout params are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChannelCardV4TmpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params come from it, but attachToRoot is false.
    // Attaching then happens only through the addView below, so the view is never added twice.
    View root = inflater.inflate(R.layout.view_channel_card_v4_tmp, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChannelCardV4TmpBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // id is set before every lookup, so a break leaves it holding the id of the view just found
      // missing. For example, if button is found but channel_image1 is absent, id is
      // R.id.channel_image1 at the break, and that name is reported.
      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.channel_image1;
      ImageView channelImage1 = ViewBindings.findChildViewById(rootView, id);
      if (channelImage1 == null) {
        break missingId;
      }

      id = R.id.free;
      TextView free = ViewBindings.findChildViewById(rootView, id);
      if (free == null) {
        break missingId;
      }

      id = R.id.imgLogo1;
      AdjustableImageView imgLogo1 = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo1 == null) {
        break missingId;
      }

      // There is no lookup here: the root itself is taken as main. A root that is not a
      // MaterialCardView fails with ClassCastException rather than with the missing-id exception.
      MaterialCardView main = (MaterialCardView) rootView;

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

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only once all eight child lookups have returned non-null views, so every field
      // handed to the constructor is non-null.
      return new ViewChannelCardV4TmpBinding((MaterialCardView) rootView, button, channelImage1,
          free, imgLogo1, main, pay, pg, progress, time);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // name for the message. An id with no resource entry makes this call throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
