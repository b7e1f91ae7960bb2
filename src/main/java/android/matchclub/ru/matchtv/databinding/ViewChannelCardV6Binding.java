/*
 * Binds the view_channel_card_v6 layout: a FrameLayout root with thirteen required children, among
 * them a main MaterialCardView and a focus_image ImageView. inflate builds the root detached, adds
 * it to the parent only on request, and then calls bind. bind searches for each child by id in the
 * order shown. A missing child makes it abandon the search and throw a NullPointerException that
 * names that id. The root is cast to FrameLayout only after every child has been found.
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

public final class ViewChannelCardV6Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btn;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final TextView descriptionText;

  /**
   * Looked up like the other images. Here it is a plain ImageView, and no separate img card is
   * bound.
   */
  @NonNull
  public final ImageView focusImage;

  @NonNull
  public final ImageView hiresLogo;

  @NonNull
  public final AdjustableImageView imgLogo;

  /**
   * A child card found by id, separate from the FrameLayout returned by getRoot().
   */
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
  public final TextView title;

  private ViewChannelCardV6Binding(@NonNull FrameLayout rootView, @NonNull TextView btn,
      @NonNull ImageView channelImage, @NonNull TextView descriptionText,
      @NonNull ImageView focusImage, @NonNull ImageView hiresLogo,
      @NonNull AdjustableImageView imgLogo, @NonNull MaterialCardView main,
      @NonNull ImageView multicamLogo, @NonNull TextView pg, @NonNull ImageView productLogo,
      @NonNull SimpleProgressBar progress, @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.btn = btn;
    this.channelImage = channelImage;
    this.descriptionText = descriptionText;
    this.focusImage = focusImage;
    this.hiresLogo = hiresLogo;
    this.imgLogo = imgLogo;
    this.main = main;
    this.multicamLogo = multicamLogo;
    this.pg = pg;
    this.productLogo = productLogo;
    this.progress = progress;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChannelCardV6Binding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached and no parent supplies layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChannelCardV6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while leaving
    // the attach to the explicit addView step.
    View root = inflater.inflate(R.layout.view_channel_card_v6, parent, false);
    // If attachToParent is true with a null parent, addView throws NullPointerException before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChannelCardV6Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // id tracks the lookup in progress, so the code after the block can report exactly which
      // view broke out. For example, if focus_image is missing after btn, channel_image and
      // description_text were found, the exception names focus_image.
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

      id = R.id.imgLogo;
      AdjustableImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.main;
      // Typed as MaterialCardView. A view with this id that is another class throws
      // ClassCastException rather than falling into the missing-id path.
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every one of the thirteen lookups returned non-null. The FrameLayout cast comes last, so a
      // wrong root type is reported only after the children check out.
      return new ViewChannelCardV6Binding((FrameLayout) rootView, btn, channelImage, descriptionText,
          focusImage, hiresLogo, imgLogo, main, multicamLogo, pg, productLogo, progress, time,
          title);
    }
    // Reached solely by a break. The resource name replaces the bare int in the message, and an id
    // that has no resource entry throws Resources.NotFoundException here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
