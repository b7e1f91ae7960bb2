/*
 * Binds an inflated view_video_demo_preview tree, whose root is a PlaybackControlsRowView rather
 * than a plain layout, to typed fields for a Space, a SimpleProgressBar and two TextViews. The
 * inflate overloads create the tree and pass it to bind, which finds the four children by ID and
 * then calls the private constructor.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.PlaybackControlsRowView;
import android.matchclub.ru.matchtv.widgets.SimpleProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewVideoDemoPreviewBinding implements ViewBinding {
  /**
   * Typed as PlaybackControlsRowView, so getRoot returns that class and callers can use it without
   * casting.
   */
  @NonNull
  private final PlaybackControlsRowView rootView;

  @NonNull
  public final Space bottomSpacer;

  @NonNull
  public final SimpleProgressBar progress;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private ViewVideoDemoPreviewBinding(@NonNull PlaybackControlsRowView rootView,
      @NonNull Space bottomSpacer, @NonNull SimpleProgressBar progress,
      @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomSpacer = bottomSpacer;
    this.progress = progress;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public PlaybackControlsRowView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoDemoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoDemoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; if attachToParent is true, addView attaches it afterwards, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_video_demo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoDemoPreviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run in the order bottom_spacer, progress, sub_title, title; a break leaves id at the
    // first one absent, e.g. R.id.sub_title when the first two exist.
    missingId: {
      id = R.id.bottom_spacer;
      Space bottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacer == null) {
        break missingId;
      }

      id = R.id.progress;
      SimpleProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a PlaybackControlsRowView, such as
      // when bind is given another layout's root.
      return new ViewVideoDemoPreviewBinding((PlaybackControlsRowView) rootView, bottomSpacer,
          progress, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
