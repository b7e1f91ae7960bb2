/*
 * Binds the player_sdk_fragment_similar_content layout under a CustomConstraintLayout root: a
 * horizontal grid of items, a progress bar over a background view, and the hide and watch-similar
 * text views. Inflation always goes through bind. bind resolves the five children in a fixed order
 * and either returns the full binding or throws for the first absent ID.
 */
package ru.vellanix.playersdk.atv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.vellanix.playersdk.atv.R;
import ru.vellanix.playersdk.atv.widget.CustomConstraintLayout;

public final class PlayerSdkFragmentSimilarContentBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it with its concrete CustomConstraintLayout type.
   */
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final HorizontalGridView contentView;

  @NonNull
  public final AppCompatTextView hide;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final View progressBackground;

  @NonNull
  public final AppCompatTextView watchSimilar;

  private PlayerSdkFragmentSimilarContentBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull HorizontalGridView contentView, @NonNull AppCompatTextView hide,
      @NonNull ProgressBar progress, @NonNull View progressBackground,
      @NonNull AppCompatTextView watchSimilar) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.hide = hide;
    this.progress = progress;
    this.progressBackground = progressBackground;
    this.watchSimilar = watchSimilar;
  }

  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSdkFragmentSimilarContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is neither attached nor given parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSdkFragmentSimilarContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_sdk_fragment_similar_content, parent, false);
    // The view is attached by hand after inflation; a null parent with attachToParent true fails
    // here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSdkFragmentSimilarContentBinding bind(@NonNull View rootView) {
    int id;
    // Any break below skips the constructor call and lands on the exception, so no partially built
    // binding is ever returned.
    missingId: {
      id = R.id.content_view;
      HorizontalGridView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.hide;
      AppCompatTextView hide = ViewBindings.findChildViewById(rootView, id);
      if (hide == null) {
        break missingId;
      }

      // Lookups search only rootView's own subtree, so IDs shared with other layouts, such as
      // progress, resolve to this layout's views.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_background;
      View progressBackground = ViewBindings.findChildViewById(rootView, id);
      if (progressBackground == null) {
        break missingId;
      }

      id = R.id.watch_similar;
      AppCompatTextView watchSimilar = ViewBindings.findChildViewById(rootView, id);
      if (watchSimilar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CustomConstraintLayout.
      return new PlayerSdkFragmentSimilarContentBinding((CustomConstraintLayout) rootView,
          contentView, hide, progress, progressBackground, watchSimilar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the full resource name of the missing ID, in the
    // package:id/name form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
