/*
 * Binds the video quality and playback speed layout: a FrameLayout root holding two
 * VerticalGridView lists, their two titles and a notification text. inflate builds the tree and
 * hands its root to bind. bind resolves the five views by id, in order, and either returns a
 * binding holding all of them or throws naming the first id it could not find.
 */
package ru.vellanix.playersdk.atv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.vellanix.playersdk.atv.R;

public final class PlayerSdkFragmentVideoTrackNSpeedBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the passed view to FrameLayout only after all five
   * lookups succeed.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView notification;

  /**
   * qualityContentView and speedContentView are separate grids with separate ids, and each has its
   * own title field.
   */
  @NonNull
  public final VerticalGridView qualityContentView;

  @NonNull
  public final VerticalGridView speedContentView;

  @NonNull
  public final AppCompatTextView speedTitle;

  @NonNull
  public final AppCompatTextView videoQualityTitle;

  private PlayerSdkFragmentVideoTrackNSpeedBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView notification, @NonNull VerticalGridView qualityContentView,
      @NonNull VerticalGridView speedContentView, @NonNull AppCompatTextView speedTitle,
      @NonNull AppCompatTextView videoQualityTitle) {
    this.rootView = rootView;
    this.notification = notification;
    this.qualityContentView = qualityContentView;
    this.speedContentView = speedContentView;
    this.speedTitle = speedTitle;
    this.videoQualityTitle = videoQualityTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSdkFragmentVideoTrackNSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): there is no parent, so nothing is attached and no
    // parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSdkFragmentVideoTrackNSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // without adding it; the addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.player_sdk_fragment_video_track_n_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSdkFragmentVideoTrackNSpeedBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error.
    int id;
    missingId: {
      // Example: if notification is present but speed_content_view is absent, id holds
      // speed_content_view at the break, and that name is the one reported.
      id = R.id.notification;
      AppCompatTextView notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.quality_content_view;
      VerticalGridView qualityContentView = ViewBindings.findChildViewById(rootView, id);
      if (qualityContentView == null) {
        break missingId;
      }

      id = R.id.speed_content_view;
      VerticalGridView speedContentView = ViewBindings.findChildViewById(rootView, id);
      if (speedContentView == null) {
        break missingId;
      }

      id = R.id.speed_title;
      AppCompatTextView speedTitle = ViewBindings.findChildViewById(rootView, id);
      if (speedTitle == null) {
        break missingId;
      }

      id = R.id.video_quality_title;
      AppCompatTextView videoQualityTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoQualityTitle == null) {
        break missingId;
      }

      return new PlayerSdkFragmentVideoTrackNSpeedBinding((FrameLayout) rootView, notification,
          qualityContentView, speedContentView, speedTitle, videoQualityTitle);
    }
    // Only the view where the search stopped is named, even if later ids are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
