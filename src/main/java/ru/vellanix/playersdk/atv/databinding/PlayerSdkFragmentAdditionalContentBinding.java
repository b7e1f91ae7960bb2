/*
 * Inflates the player_sdk_fragment_additional_content layout and resolves its grid, page
 * indicator, progress bar and progress background into final fields. Both inflate overloads funnel
 * into bind, which looks up each child ID in turn. bind either returns a binding that holds all
 * four views, with the root cast to CustomFrameLayout, or throws naming the first ID it could not
 * find.
 */
package ru.vellanix.playersdk.atv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.vellanix.playersdk.atv.R;
import ru.vellanix.playersdk.atv.widget.CustomFrameLayout;
import ru.vellanix.playersdk.atv.widget.VerticalPageIndicatorView;

public final class PlayerSdkFragmentAdditionalContentBinding implements ViewBinding {
  @NonNull
  private final CustomFrameLayout rootView;

  @NonNull
  public final VerticalGridView contentView;

  @NonNull
  public final VerticalPageIndicatorView indicator;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final View progressBackground;

  private PlayerSdkFragmentAdditionalContentBinding(@NonNull CustomFrameLayout rootView,
      @NonNull VerticalGridView contentView, @NonNull VerticalPageIndicatorView indicator,
      @NonNull ProgressBar progress, @NonNull View progressBackground) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.indicator = indicator;
    this.progress = progress;
    this.progressBackground = progressBackground;
  }

  @Override
  @NonNull
  public CustomFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSdkFragmentAdditionalContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSdkFragmentAdditionalContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always receives the layout's own root rather than
    // the parent. Attaching is then done by hand, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.player_sdk_fragment_additional_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSdkFragmentAdditionalContentBinding bind(@NonNull View rootView) {
    // id always holds the ID currently being looked up, so after a break it names the view that
    // was missing.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the exception, so
    // lookups stop at the first missing view.
    missingId: {
      id = R.id.content_view;
      VerticalGridView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.indicator;
      VerticalPageIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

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

      // The cast assumes the layout root is a CustomFrameLayout; any other root type throws
      // ClassCastException here.
      return new PlayerSdkFragmentAdditionalContentBinding((CustomFrameLayout) rootView,
          contentView, indicator, progress, progressBackground);
    }
    // getResourceName turns the int ID into its full resource name, in the package:type/entry
    // form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
