/*
 * Binds the player controls layout's twenty-five child views into a single object whose public
 * fields give typed access to each one. inflate adds the layout's views to the caller's parent and
 * binds that parent, which then is the root returned by getRoot. bind looks up every id in a fixed
 * order and builds the binding only when all of them are present. Otherwise it throws, naming the
 * first missing id.
 */
package ru.vellanix.playersdk.atv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.vellanix.playersdk.atv.R;
import ru.vellanix.playersdk.atv.widget.MomentsView;
import ru.vellanix.playersdk.atv.widget.playercontrols.PlayerTimeBar;

public final class PlayerSdkPlayerControlsBinding implements ViewBinding {
  /**
   * Holds the view passed to bind; after inflate it is the caller's parent, not a view created
   * from this layout.
   */
  @NonNull
  private final View rootView;

  /**
   * Unlike the program layout's field of the same name, ageRestrictions is an ImageView here, so
   * age_restrictions must resolve to an image view in this layout.
   */
  @NonNull
  public final ImageView ageRestrictions;

  @NonNull
  public final ImageView audioButton;

  /**
   * A Space draws nothing, so this field exposes a position and size only, not visible content.
   */
  @NonNull
  public final Space buttonsAnchor;

  @NonNull
  public final ImageView cameraButton;

  /**
   * This binding only finds the grid; it attaches no adapter to it.
   */
  @NonNull
  public final HorizontalGridView cameraSelector;

  @NonNull
  public final AppCompatTextView duration;

  /**
   * Typed as a plain View, so any widget with this id is accepted; its icon and text are looked up
   * under their own ids. rewind follows the same pattern.
   */
  @NonNull
  public final View fastforward;

  @NonNull
  public final ImageView fastforwardIcon;

  @NonNull
  public final AppCompatTextView fastforwardText;

  @NonNull
  public final MomentsView moments;

  @NonNull
  public final AppCompatTextView momentsVisibilityToggleButton;

  @NonNull
  public final ImageView playPauseIndicator;

  @NonNull
  public final ProgressBar playerProgress;

  @NonNull
  public final AppCompatTextView position;

  @NonNull
  public final View rewind;

  @NonNull
  public final ImageView rewindIcon;

  @NonNull
  public final AppCompatTextView rewindText;

  @NonNull
  public final ImageView statisticsButton;

  @NonNull
  public final AppCompatTextView streamStatus;

  @NonNull
  public final PlayerTimeBar timeBar;

  /**
   * Also a plain View, so no cast can fail for it; only its absence stops binding.
   */
  @NonNull
  public final View touchableArea;

  /**
   * tvGuideButton and watchMoreButton are the only AppCompatButton fields. The other controls with
   * button in their names are ImageViews, apart from momentsVisibilityToggleButton, which is a
   * text view.
   */
  @NonNull
  public final AppCompatButton tvGuideButton;

  @NonNull
  public final ImageView videoButton;

  @NonNull
  public final AppCompatButton watchMoreButton;

  @NonNull
  public final AppCompatTextView watchSimilar;

  /**
   * Takes all twenty-six views by position. Many share a type: eight ImageViews, seven
   * AppCompatTextViews and three plain Views besides the root. Swapping two arguments of the same
   * type compiles yet binds the wrong view.
   */
  private PlayerSdkPlayerControlsBinding(@NonNull View rootView,
      @NonNull ImageView ageRestrictions, @NonNull ImageView audioButton,
      @NonNull Space buttonsAnchor, @NonNull ImageView cameraButton,
      @NonNull HorizontalGridView cameraSelector, @NonNull AppCompatTextView duration,
      @NonNull View fastforward, @NonNull ImageView fastforwardIcon,
      @NonNull AppCompatTextView fastforwardText, @NonNull MomentsView moments,
      @NonNull AppCompatTextView momentsVisibilityToggleButton,
      @NonNull ImageView playPauseIndicator, @NonNull ProgressBar playerProgress,
      @NonNull AppCompatTextView position, @NonNull View rewind, @NonNull ImageView rewindIcon,
      @NonNull AppCompatTextView rewindText, @NonNull ImageView statisticsButton,
      @NonNull AppCompatTextView streamStatus, @NonNull PlayerTimeBar timeBar,
      @NonNull View touchableArea, @NonNull AppCompatButton tvGuideButton,
      @NonNull ImageView videoButton, @NonNull AppCompatButton watchMoreButton,
      @NonNull AppCompatTextView watchSimilar) {
    this.rootView = rootView;
    this.ageRestrictions = ageRestrictions;
    this.audioButton = audioButton;
    this.buttonsAnchor = buttonsAnchor;
    this.cameraButton = cameraButton;
    this.cameraSelector = cameraSelector;
    this.duration = duration;
    this.fastforward = fastforward;
    this.fastforwardIcon = fastforwardIcon;
    this.fastforwardText = fastforwardText;
    this.moments = moments;
    this.momentsVisibilityToggleButton = momentsVisibilityToggleButton;
    this.playPauseIndicator = playPauseIndicator;
    this.playerProgress = playerProgress;
    this.position = position;
    this.rewind = rewind;
    this.rewindIcon = rewindIcon;
    this.rewindText = rewindText;
    this.statisticsButton = statisticsButton;
    this.streamStatus = streamStatus;
    this.timeBar = timeBar;
    this.touchableArea = touchableArea;
    this.tvGuideButton = tvGuideButton;
    this.videoButton = videoButton;
    this.watchMoreButton = watchMoreButton;
    this.watchSimilar = watchSimilar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSdkPlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, since there would be nothing to attach the views
    // to or search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, and bind below depends on finding
    // them there.
    inflater.inflate(R.layout.player_sdk_player_controls, parent);
    return bind(parent);
  }

  @NonNull
  public static PlayerSdkPlayerControlsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in alphabetical order of id name, from age_restrictions to watch_similar, and
    // stop at the first null. For example, if both moments and time_bar are absent, id is left at
    // moments and the message names only that one.
    missingId: {
      id = R.id.age_restrictions;
      // Each lookup's declared type is enforced by the assignment; a view with this id but of
      // another class throws ClassCastException rather than reaching the missing-id message.
      ImageView ageRestrictions = ViewBindings.findChildViewById(rootView, id);
      if (ageRestrictions == null) {
        break missingId;
      }

      id = R.id.audio_button;
      ImageView audioButton = ViewBindings.findChildViewById(rootView, id);
      if (audioButton == null) {
        break missingId;
      }

      id = R.id.buttons_anchor;
      Space buttonsAnchor = ViewBindings.findChildViewById(rootView, id);
      if (buttonsAnchor == null) {
        break missingId;
      }

      id = R.id.camera_button;
      ImageView cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.camera_selector;
      // Must be a HorizontalGridView or a subclass of it; any other class under camera_selector
      // fails with ClassCastException.
      HorizontalGridView cameraSelector = ViewBindings.findChildViewById(rootView, id);
      if (cameraSelector == null) {
        break missingId;
      }

      id = R.id.duration;
      AppCompatTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.fastforward;
      View fastforward = ViewBindings.findChildViewById(rootView, id);
      if (fastforward == null) {
        break missingId;
      }

      id = R.id.fastforward_icon;
      ImageView fastforwardIcon = ViewBindings.findChildViewById(rootView, id);
      if (fastforwardIcon == null) {
        break missingId;
      }

      id = R.id.fastforward_text;
      AppCompatTextView fastforwardText = ViewBindings.findChildViewById(rootView, id);
      if (fastforwardText == null) {
        break missingId;
      }

      id = R.id.moments;
      // MomentsView and PlayerTimeBar are this SDK's own widget classes, so the layout must use
      // them, or subclasses of them, under these ids.
      MomentsView moments = ViewBindings.findChildViewById(rootView, id);
      if (moments == null) {
        break missingId;
      }

      id = R.id.moments_visibility_toggle_button;
      AppCompatTextView momentsVisibilityToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (momentsVisibilityToggleButton == null) {
        break missingId;
      }

      id = R.id.play_pause_indicator;
      ImageView playPauseIndicator = ViewBindings.findChildViewById(rootView, id);
      if (playPauseIndicator == null) {
        break missingId;
      }

      id = R.id.player_progress;
      // The ProgressBar and the PlayerTimeBar are separate lookups under different ids, so the
      // layout must contain both.
      ProgressBar playerProgress = ViewBindings.findChildViewById(rootView, id);
      if (playerProgress == null) {
        break missingId;
      }

      id = R.id.position;
      AppCompatTextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.rewind;
      View rewind = ViewBindings.findChildViewById(rootView, id);
      if (rewind == null) {
        break missingId;
      }

      id = R.id.rewind_icon;
      ImageView rewindIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewindIcon == null) {
        break missingId;
      }

      id = R.id.rewind_text;
      AppCompatTextView rewindText = ViewBindings.findChildViewById(rootView, id);
      if (rewindText == null) {
        break missingId;
      }

      id = R.id.statistics_button;
      ImageView statisticsButton = ViewBindings.findChildViewById(rootView, id);
      if (statisticsButton == null) {
        break missingId;
      }

      id = R.id.stream_status;
      AppCompatTextView streamStatus = ViewBindings.findChildViewById(rootView, id);
      if (streamStatus == null) {
        break missingId;
      }

      id = R.id.time_bar;
      PlayerTimeBar timeBar = ViewBindings.findChildViewById(rootView, id);
      if (timeBar == null) {
        break missingId;
      }

      id = R.id.touchable_area;
      View touchableArea = ViewBindings.findChildViewById(rootView, id);
      if (touchableArea == null) {
        break missingId;
      }

      id = R.id.tv_guide_button;
      AppCompatButton tvGuideButton = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideButton == null) {
        break missingId;
      }

      id = R.id.video_button;
      ImageView videoButton = ViewBindings.findChildViewById(rootView, id);
      if (videoButton == null) {
        break missingId;
      }

      id = R.id.watch_more_button;
      AppCompatButton watchMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (watchMoreButton == null) {
        break missingId;
      }

      id = R.id.watch_similar;
      // This is the last lookup; reaching the constructor below means all twenty-five ids resolved
      // with the expected types.
      AppCompatTextView watchSimilar = ViewBindings.findChildViewById(rootView, id);
      if (watchSimilar == null) {
        break missingId;
      }

      // The argument order here must follow the constructor's parameter list exactly, because
      // same-typed views cannot be told apart by the compiler.
      return new PlayerSdkPlayerControlsBinding(rootView, ageRestrictions, audioButton,
          buttonsAnchor, cameraButton, cameraSelector, duration, fastforward, fastforwardIcon,
          fastforwardText, moments, momentsVisibilityToggleButton, playPauseIndicator, playerProgress,
          position, rewind, rewindIcon, rewindText, statisticsButton, streamStatus, timeBar,
          touchableArea, tvGuideButton, videoButton, watchMoreButton, watchSimilar);
    }
    // Reached only through a break; id holds the first failed lookup, which getResourceName turns
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
