/*
 * Wraps the statistics row layout: a ConstraintLayout root with a progress bar, a title and two
 * value texts. inflate builds the view tree and passes it to bind, which resolves each child by id
 * and returns them in one binding. Callers fill title, value1, value2 and progress through it.
 */
package ru.vellanix.playersdk.atv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.vellanix.playersdk.atv.R;

/**
 * Binds the layout player_sdk_layout_game_statistics_item.
 */
public final class PlayerSdkLayoutGameStatisticsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView value1;

  @NonNull
  public final AppCompatTextView value2;

  private PlayerSdkLayoutGameStatisticsItemBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progress, @NonNull AppCompatTextView title, @NonNull AppCompatTextView value1, @NonNull AppCompatTextView value2) {
    this.rootView = rootView;
    this.progress = progress;
    this.title = title;
    this.value1 = value1;
    this.value2 = value2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSdkLayoutGameStatisticsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root is created detached and without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSdkLayoutGameStatisticsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for its layout params but does not attach. When attachToParent is true
    // the root is added here, so parent must then be non-null.
    View root = inflater.inflate(R.layout.player_sdk_layout_game_statistics_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSdkLayoutGameStatisticsItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run progress, title, value_1, value_2, with id tracking the current one. The first
    // null jumps past the return, so the exception names that id by its resource name.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The layout ids value_1 and value_2 map to the fields value1 and value2.
      id = R.id.value_1;
      AppCompatTextView value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }

      id = R.id.value_2;
      AppCompatTextView value2 = ViewBindings.findChildViewById(rootView, id);
      if (value2 == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a ConstraintLayout.
      return new PlayerSdkLayoutGameStatisticsItemBinding((ConstraintLayout) rootView, progress, title, value1, value2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
