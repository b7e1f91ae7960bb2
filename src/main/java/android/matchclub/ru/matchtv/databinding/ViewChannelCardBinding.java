/*
 * Binds the view_channel_card layout: a LinearLayout root with eight required children, including
 * the custom AdjustableImageView and SimpleProgressBar widgets. inflate creates the tree without
 * attaching it, optionally adds it to the parent, and hands the root to bind. bind finds each
 * child by id among the root's descendants and stops at the first one that is absent. Only when
 * all eight are present does it construct the binding, which then holds every view in final
 * fields.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewChannelCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final AdjustableImageView imgLogo;

  @NonNull
  public final LinearLayout infoField;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final SimpleProgressBar progress;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout videoPreview;

  /**
   * Private, so instances come only from bind, after every child has been checked to be non-null.
   */
  private ViewChannelCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionText, @NonNull AdjustableImageView imgLogo,
      @NonNull LinearLayout infoField, @NonNull ImageView mainImage,
      @NonNull SimpleProgressBar progress, @NonNull TextView timeText, @NonNull TextView titleText,
      @NonNull FrameLayout videoPreview) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.imgLogo = imgLogo;
    this.infoField = infoField;
    this.mainImage = mainImage;
    this.progress = progress;
    this.timeText = timeText;
    this.titleText = titleText;
    this.videoPreview = videoPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChannelCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChannelCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params for the root from
    // the parent. Calling with attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_channel_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChannelCardBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // On a break, id still holds the id tried last, which is the first missing one. That is how
    // the reporting code after the block knows which name to show.
    missingId: {
      // Checks run in field order, so when several children are absent only the earliest is
      // reported. For example, with both imgLogo and progress missing, the lookup stops at imgLogo
      // and its name is the one thrown.
      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      AdjustableImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.info_field;
      LinearLayout infoField = ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.main_image;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.progress;
      // The typed assignment casts whatever view has this id to SimpleProgressBar. A view of
      // another type with this id throws ClassCastException here rather than being reported as
      // missing.
      SimpleProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.video_preview;
      FrameLayout videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new ViewChannelCardBinding((LinearLayout) rootView, descriptionText, imgLogo,
          infoField, mainImage, progress, timeText, titleText, videoPreview);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the child rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
