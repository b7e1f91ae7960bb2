/*
 * Binds the TV guide layout: a CustomConstraintLayout root holding two VerticalGridView lists and
 * a VerticalScrollIndicatorView, each resolved once so callers read them as fields. inflate
 * creates the tree and passes its root to bind. bind finds the three views by id, in order, and
 * throws on the first one that is absent.
 */
package ru.vellanix.playersdk.atv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.vellanix.playersdk.atv.R;
import ru.vellanix.playersdk.atv.widget.CustomConstraintLayout;
import ru.vellanix.playersdk.atv.widget.VerticalScrollIndicatorView;

public final class PlayerSdkFragmentTvGuideBinding implements ViewBinding {
  /**
   * The view given to bind, cast to CustomConstraintLayout; a root of any other class makes bind
   * throw ClassCastException.
   */
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final VerticalGridView calendar;

  @NonNull
  public final VerticalScrollIndicatorView calendarScrollIndicator;

  @NonNull
  public final VerticalGridView tvPrograms;

  private PlayerSdkFragmentTvGuideBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull VerticalGridView calendar,
      @NonNull VerticalScrollIndicatorView calendarScrollIndicator,
      @NonNull VerticalGridView tvPrograms) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.calendarScrollIndicator = calendarScrollIndicator;
    this.tvPrograms = tvPrograms;
  }

  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSdkFragmentTvGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; the view is inflated unattached and added
   * afterwards, so bind always receives the layout's own root.
   */
  @NonNull
  public static PlayerSdkFragmentTvGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_sdk_fragment_tv_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSdkFragmentTvGuideBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error.
    int id;
    // Checks run in the order calendar, calendar_scroll_indicator, tv_programs, and only the first
    // missing view appears in the error.
    missingId: {
      id = R.id.calendar;
      VerticalGridView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.calendar_scroll_indicator;
      VerticalScrollIndicatorView calendarScrollIndicator = ViewBindings.findChildViewById(rootView, id);
      if (calendarScrollIndicator == null) {
        break missingId;
      }

      id = R.id.tv_programs;
      VerticalGridView tvPrograms = ViewBindings.findChildViewById(rootView, id);
      if (tvPrograms == null) {
        break missingId;
      }

      return new PlayerSdkFragmentTvGuideBinding((CustomConstraintLayout) rootView, calendar,
          calendarScrollIndicator, tvPrograms);
    }
    // Turns the saved id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
