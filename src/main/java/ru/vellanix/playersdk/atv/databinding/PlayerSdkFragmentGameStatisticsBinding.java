/*
 * Inflates the player_sdk_fragment_game_statistics layout and exposes eleven of its child views as
 * final fields beside a ConstraintLayout root, from the score texts and team logos to the tab and
 * event-group grids. The inflate overloads always produce a detached root first and then call
 * bind. bind resolves the children one ID at a time in a fixed order. It either returns a fully
 * populated binding or throws a NullPointerException naming the first ID absent from the tree, so
 * no field is ever left null.
 */
package ru.vellanix.playersdk.atv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.vellanix.playersdk.atv.R;
import ru.vellanix.playersdk.atv.widget.TeamSelectorView;

public final class PlayerSdkFragmentGameStatisticsBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, typed as ConstraintLayout so callers need no
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A constraint helper rather than a drawn view, yet still required: bind fails if the layout
   * lacks it.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final RecyclerView content;

  @NonNull
  public final HorizontalGridView eventGroups;

  @NonNull
  public final View panel;

  @NonNull
  public final AppCompatTextView scoreA;

  @NonNull
  public final AppCompatTextView scoreB;

  @NonNull
  public final AppCompatTextView scoreDivider;

  @NonNull
  public final HorizontalGridView tabs;

  @NonNull
  public final ImageView teamALogo;

  @NonNull
  public final ImageView teamBLogo;

  @NonNull
  public final TeamSelectorView teamSelector;

  private PlayerSdkFragmentGameStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull RecyclerView content,
      @NonNull HorizontalGridView eventGroups, @NonNull View panel,
      @NonNull AppCompatTextView scoreA, @NonNull AppCompatTextView scoreB,
      @NonNull AppCompatTextView scoreDivider, @NonNull HorizontalGridView tabs,
      @NonNull ImageView teamALogo, @NonNull ImageView teamBLogo,
      @NonNull TeamSelectorView teamSelector) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.content = content;
    this.eventGroups = eventGroups;
    this.panel = panel;
    this.scoreA = scoreA;
    this.scoreB = scoreB;
    this.scoreDivider = scoreDivider;
    this.tabs = tabs;
    this.teamALogo = teamALogo;
    this.teamBLogo = teamBLogo;
    this.teamSelector = teamSelector;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so layout_ attributes on the XML root cannot be turned into
   * LayoutParams; the caller must supply them when adding the view.
   */
  @NonNull
  public static PlayerSdkFragmentGameStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSdkFragmentGameStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attach is false still lets the inflater build LayoutParams that
    // match the parent's type.
    View root = inflater.inflate(R.layout.player_sdk_fragment_game_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSdkFragmentGameStatisticsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order and stop at the first miss. For example, if both tabs and
    // team_selector were absent, only tabs would be reported.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.content;
      // findChildViewById searches the root's descendants. A view with this ID but of another
      // class would fail with ClassCastException at this assignment instead of producing the
      // missing-ID message.
      RecyclerView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.event_groups;
      HorizontalGridView eventGroups = ViewBindings.findChildViewById(rootView, id);
      if (eventGroups == null) {
        break missingId;
      }

      id = R.id.panel;
      View panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.score_a;
      AppCompatTextView scoreA = ViewBindings.findChildViewById(rootView, id);
      if (scoreA == null) {
        break missingId;
      }

      id = R.id.score_b;
      AppCompatTextView scoreB = ViewBindings.findChildViewById(rootView, id);
      if (scoreB == null) {
        break missingId;
      }

      id = R.id.score_divider;
      AppCompatTextView scoreDivider = ViewBindings.findChildViewById(rootView, id);
      if (scoreDivider == null) {
        break missingId;
      }

      id = R.id.tabs;
      HorizontalGridView tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.team_a_logo;
      ImageView teamALogo = ViewBindings.findChildViewById(rootView, id);
      if (teamALogo == null) {
        break missingId;
      }

      id = R.id.team_b_logo;
      ImageView teamBLogo = ViewBindings.findChildViewById(rootView, id);
      if (teamBLogo == null) {
        break missingId;
      }

      id = R.id.team_selector;
      TeamSelectorView teamSelector = ViewBindings.findChildViewById(rootView, id);
      if (teamSelector == null) {
        break missingId;
      }

      // The root cast requires the layout root to be a ConstraintLayout.
      return new PlayerSdkFragmentGameStatisticsBinding((ConstraintLayout) rootView, barrier,
          content, eventGroups, panel, scoreA, scoreB, scoreDivider, tabs, teamALogo, teamBLogo,
          teamSelector);
    }
    // Reached only through a break, with id still set to the ID whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
