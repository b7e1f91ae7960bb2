/*
 * Holds typed references to the views of the player layout: a FrameLayout root with a
 * StyledPlayerView, an artwork image, a progress bar, a message, two overlays, an end-action view
 * and the player controls. Callers reach it through inflate, which builds the layout and hands it
 * to bind, or through bind on a view that is already inflated. bind looks up each child by id in a
 * fixed order and stops at the first one that is absent, so a binding either holds all eight views
 * or is never created. The fields are final, so the references stay fixed for the binding's life.
 */
package nskobfuscated.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import ru.vellanix.playersdk.R;
import ru.vellanix.playersdk.widget.playercontrols.EndActionView;
import ru.vellanix.playersdk.widget.playercontrols.PlayerControls;

/**
 * Binds the layout player.
 */
public final class PlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final ImageView artworkView;

  @NonNull
  public final ProgressBar stateView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final View topOverlay;

  @NonNull
  public final View bottomOverlay;

  @NonNull
  public final EndActionView endActionView;

  @NonNull
  public final PlayerControls playerControls;

  private PlayerBinding(@NonNull FrameLayout rootView, @NonNull StyledPlayerView playerView, @NonNull ImageView artworkView, @NonNull ProgressBar stateView, @NonNull TextView messageView, @NonNull View topOverlay, @NonNull View bottomOverlay, @NonNull EndActionView endActionView, @NonNull PlayerControls playerControls) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.artworkView = artworkView;
    this.stateView = stateView;
    this.messageView = messageView;
    this.topOverlay = topOverlay;
    this.bottomOverlay = bottomOverlay;
    this.endActionView = endActionView;
    this.playerControls = playerControls;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent still supplies layout
    // params while the method returns the root view itself; the root is then added to the parent
    // by hand below.
    View root = inflater.inflate(R.layout.player, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, since addView is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after an early break it names the view that was
    // not found.
    int id;
    // Each break leaves this labelled block and falls through to the error path. Reaching the end
    // of the block means all eight views were found.
    missingId: {
      id = R.id.player_view;
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.artwork_view;
      ImageView artworkView = ViewBindings.findChildViewById(rootView, id);
      if (artworkView == null) {
        break missingId;
      }

      id = R.id.state_view;
      ProgressBar stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.message_view;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.top_overlay;
      View topOverlay = ViewBindings.findChildViewById(rootView, id);
      if (topOverlay == null) {
        break missingId;
      }

      id = R.id.bottom_overlay;
      View bottomOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bottomOverlay == null) {
        break missingId;
      }

      id = R.id.end_action_view;
      EndActionView endActionView = ViewBindings.findChildViewById(rootView, id);
      if (endActionView == null) {
        break missingId;
      }

      id = R.id.player_controls;
      PlayerControls playerControls = ViewBindings.findChildViewById(rootView, id);
      if (playerControls == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type makes this cast throw
      // ClassCastException.
      return new PlayerBinding((FrameLayout) rootView, playerView, artworkView, stateView, messageView, topOverlay, bottomOverlay, endActionView, playerControls);
    }
    // Turns the numeric id into its resource name in package:id/name form. For example, if
    // message_view is absent, the exception names message_view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
