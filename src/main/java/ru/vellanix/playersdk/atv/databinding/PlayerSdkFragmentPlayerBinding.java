/*
 * Binds the player_sdk_fragment_player layout, giving typed access to the ExoPlayer PlayerView,
 * the custom player controls, the end-action view and the error title, description and button.
 * Both inflate overloads inflate without attaching, optionally add the result to the parent, and
 * then call bind. bind looks up six children by ID in order and throws a NullPointerException
 * naming the first missing one. Otherwise it builds the binding with the root cast to
 * CustomConstraintLayout.
 */
package ru.vellanix.playersdk.atv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import ru.vellanix.playersdk.atv.R;
import ru.vellanix.playersdk.atv.widget.CustomConstraintLayout;
import ru.vellanix.playersdk.atv.widget.playercontrols.EndActionView;
import ru.vellanix.playersdk.atv.widget.playercontrols.PlayerControls;

public final class PlayerSdkFragmentPlayerBinding implements ViewBinding {
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final EndActionView endAction;

  @NonNull
  public final AppCompatButton errorButton;

  @NonNull
  public final AppCompatTextView errorDescription;

  @NonNull
  public final AppCompatTextView errorTitle;

  @NonNull
  public final PlayerControls playerControls;

  @NonNull
  public final PlayerView playerView;

  /**
   * Same object as the private rootView, exposed as a public field in addition to getRoot.
   */
  @NonNull
  public final CustomConstraintLayout playersdkRootContainer;

  private PlayerSdkFragmentPlayerBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull EndActionView endAction, @NonNull AppCompatButton errorButton,
      @NonNull AppCompatTextView errorDescription, @NonNull AppCompatTextView errorTitle,
      @NonNull PlayerControls playerControls, @NonNull PlayerView playerView,
      @NonNull CustomConstraintLayout playersdkRootContainer) {
    this.rootView = rootView;
    this.endAction = endAction;
    this.errorButton = errorButton;
    this.errorDescription = errorDescription;
    this.errorTitle = errorTitle;
    this.playerControls = playerControls;
    this.playerView = playerView;
    this.playersdkRootContainer = playersdkRootContainer;
  }

  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSdkFragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSdkFragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps root equal to the layout root even when a parent is given. bind
    // depends on this, since it casts root to CustomConstraintLayout.
    View root = inflater.inflate(R.layout.player_sdk_fragment_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSdkFragmentPlayerBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the exception below reports the ID that was being searched
    // when the miss happened.
    int id;
    missingId: {
      id = R.id.end_action;
      EndActionView endAction = ViewBindings.findChildViewById(rootView, id);
      if (endAction == null) {
        break missingId;
      }

      id = R.id.error_button;
      AppCompatButton errorButton = ViewBindings.findChildViewById(rootView, id);
      if (errorButton == null) {
        break missingId;
      }

      id = R.id.error_description;
      AppCompatTextView errorDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorDescription == null) {
        break missingId;
      }

      id = R.id.error_title;
      AppCompatTextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.player_controls;
      // The views under these IDs must be PlayerControls and EndActionView or subclasses of them.
      // A view of another class under the same ID fails with ClassCastException rather than the
      // missing-ID message.
      PlayerControls playerControls = ViewBindings.findChildViewById(rootView, id);
      if (playerControls == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // No lookup is made here: the root itself serves as this field, so it cannot be missing, and
      // it and getRoot return the same instance.
      CustomConstraintLayout playersdkRootContainer = (CustomConstraintLayout) rootView;

      return new PlayerSdkFragmentPlayerBinding((CustomConstraintLayout) rootView, endAction,
          errorButton, errorDescription, errorTitle, playerControls, playerView,
          playersdkRootContainer);
    }
    // Example: a layout without error_button passes the end_action lookup and then breaks, so the
    // message names error_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
