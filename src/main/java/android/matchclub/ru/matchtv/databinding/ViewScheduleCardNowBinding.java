/*
 * Gives typed access to the nine required children of view_schedule_card_now. It adds a MySeekBar
 * named progress, and separate time_start and time_end texts take the place of the single time
 * text that the d_v2, d_v3 and disabled bindings use. Both inflate overloads end in bind, which
 * walks the ids in a fixed order and throws on the first one it cannot find, so a returned binding
 * always has every field set. getRoot returns the FrameLayout root for placing in a hierarchy.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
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

public final class ViewScheduleCardNowBinding implements ViewBinding {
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

  /**
   * Typed as the app's own MySeekBar, so the progress view in the layout must be that class or a
   * subclass.
   */
  @NonNull
  public final MySeekBar progress;

  @NonNull
  public final TextView timeEnd;

  @NonNull
  public final TextView timeStart;

  /**
   * Private; instances come only from bind once all nine views have been found.
   */
  private ViewScheduleCardNowBinding(@NonNull FrameLayout rootView, @NonNull ImageView channelImage,
      @NonNull TextView descriptionText, @NonNull FrameLayout focused, @NonNull FrameLayout glow,
      @NonNull MaterialCardView main, @NonNull TextView pg, @NonNull MySeekBar progress,
      @NonNull TextView timeEnd, @NonNull TextView timeStart) {
    this.rootView = rootView;
    this.channelImage = channelImage;
    this.descriptionText = descriptionText;
    this.focused = focused;
    this.glow = glow;
    this.main = main;
    this.pg = pg;
    this.progress = progress;
    this.timeEnd = timeEnd;
    this.timeStart = timeStart;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScheduleCardNowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so root-level layout_ attributes are not applied and the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScheduleCardNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching happens in the next branch, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_schedule_card_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewScheduleCardNowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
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

      // progress is checked after pg and before the two time texts; if progress and time_end were
      // both absent, progress is the id in the exception.
      id = R.id.progress;
      MySeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.time_end;
      TextView timeEnd = ViewBindings.findChildViewById(rootView, id);
      if (timeEnd == null) {
        break missingId;
      }

      id = R.id.time_start;
      TextView timeStart = ViewBindings.findChildViewById(rootView, id);
      if (timeStart == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; otherwise a ClassCastException is
      // thrown here instead of the missing-view error.
      return new ViewScheduleCardNowBinding((FrameLayout) rootView, channelImage, descriptionText,
          focused, glow, main, pg, progress, timeEnd, timeStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the package-qualified name of the last id tried, which the message
    // reports.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
