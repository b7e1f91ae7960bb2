/*
 * Binds the view_schedule_card layout to typed references for its FrameLayout root and seven
 * descendants: an image, three text views, two FrameLayouts and a MaterialCardView. inflate
 * creates the tree and hands its root to bind. bind searches for each descendant once, in
 * alphabetical order of id name. It returns a holder only when all are found, otherwise it throws
 * with the first missing id.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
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

public final class ViewScheduleCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final FrameLayout focused;

  @NonNull
  public final FrameLayout glow;

  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final TextView pg;

  @NonNull
  public final TextView time;

  /**
   * Private, so bind is the only way to get an instance. Every field is final and non-null from
   * here on.
   */
  private ViewScheduleCardBinding(@NonNull FrameLayout rootView, @NonNull ImageView channelImage,
      @NonNull TextView descriptionText, @NonNull FrameLayout focused, @NonNull FrameLayout glow,
      @NonNull MaterialCardView main, @NonNull TextView pg, @NonNull TextView time) {
    this.rootView = rootView;
    this.channelImage = channelImage;
    this.descriptionText = descriptionText;
    this.focused = focused;
    this.glow = glow;
    this.main = main;
    this.pg = pg;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScheduleCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScheduleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. Attaching by hand keeps the returned
    // view, and so the tree bind searches, the card's own root.
    View root = inflater.inflate(R.layout.view_schedule_card, parent, false);
    if (attachToParent) {
      // attachToParent true demands a non-null parent, since addView is invoked on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewScheduleCardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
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

      id = R.id.focused;
      FrameLayout focused = ViewBindings.findChildViewById(rootView, id);
      if (focused == null) {
        break missingId;
      }

      id = R.id.glow;
      FrameLayout glow = ViewBindings.findChildViewById(rootView, id);
      if (glow == null) {
        break missingId;
      }

      id = R.id.main;
      MaterialCardView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.pg;
      TextView pg = ViewBindings.findChildViewById(rootView, id);
      if (pg == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only when all seven descendants exist. A root that is not a FrameLayout would
      // raise ClassCastException here instead.
      return new ViewScheduleCardBinding((FrameLayout) rootView, channelImage, descriptionText,
          focused, glow, main, pg, time);
    }
    // Maps the id of the failed lookup to its resource name, so the thrown message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
