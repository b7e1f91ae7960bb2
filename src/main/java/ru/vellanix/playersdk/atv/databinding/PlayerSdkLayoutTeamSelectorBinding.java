/*
 * Binds the team selector layout's two text views into one object. inflate puts the layout's views
 * into a given parent and binds that parent, so getRoot returns the parent rather than a view
 * created from the layout. bind looks up team_a and then team_b and throws if either is missing.
 */
package ru.vellanix.playersdk.atv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.vellanix.playersdk.atv.R;

public final class PlayerSdkLayoutTeamSelectorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView teamA;

  @NonNull
  public final AppCompatTextView teamB;

  private PlayerSdkLayoutTeamSelectorBinding(@NonNull View rootView,
      @NonNull AppCompatTextView teamA, @NonNull AppCompatTextView teamB) {
    this.rootView = rootView;
    this.teamA = teamA;
    this.teamB = teamB;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSdkLayoutTeamSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected first, since the views can only be added to an existing container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching the views to parent here is what lets bind below find team_a and team_b under it.
    inflater.inflate(R.layout.player_sdk_layout_team_selector, parent);
    return bind(parent);
  }

  @NonNull
  public static PlayerSdkLayoutTeamSelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.team_a;
      AppCompatTextView teamA = ViewBindings.findChildViewById(rootView, id);
      // If team_a is absent, this breaks out with id still set to team_a, so the message names
      // team_a even when team_b is missing too.
      if (teamA == null) {
        break missingId;
      }

      id = R.id.team_b;
      AppCompatTextView teamB = ViewBindings.findChildViewById(rootView, id);
      if (teamB == null) {
        break missingId;
      }

      return new PlayerSdkLayoutTeamSelectorBinding(rootView, teamA, teamB);
    }
    // id holds whichever lookup failed, and getResourceName turns it into the readable resource
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
