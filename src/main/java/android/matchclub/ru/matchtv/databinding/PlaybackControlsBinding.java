/*
 * Wraps the playback_controls layout: a frame-layout root holding a progress wheel and a video
 * player view. inflate creates the tree and passes it to bind. bind looks up the progress wheel,
 * casts the root, then looks up the player, and returns the holder or throws naming the first
 * missing view.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pnikosis.materialishprogress.ProgressWheel;

public final class PlaybackControlsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressWheel progress;

  /**
   * The same object as rootView, because bind assigns the cast root to this field as well.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final PlayerView videoView;

  private PlaybackControlsBinding(@NonNull FrameLayout rootView, @NonNull ProgressWheel progress,
      @NonNull FrameLayout root, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.progress = progress;
    this.root = root;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaybackControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaybackControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the flag decides attachment below. A null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.playback_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaybackControlsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.progress;
      // Looked up first, so when both children are absent the error names progress.
      ProgressWheel progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast comes after the progress check, so a missing progress wheel is reported before a
      // wrong root type. If progress exists and the root is not a FrameLayout, ClassCastException
      // is thrown here before videoView is looked up.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new PlaybackControlsBinding((FrameLayout) rootView, progress, root, videoView);
    }
    // Resolves the id to its resource name for the message, for example naming videoView when only
    // the player is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
