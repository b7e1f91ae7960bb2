/*
 * Binds the pay-per-view player layout: a root FrameLayout holding a FrameLayout container, a
 * ProgressWheel, a caption, a timer group and an error group. Either inflate overload passes the
 * root to bind, which looks up each child ID in field order. The object is built only when every
 * lookup succeeds; the first missing ID ends the search with a NullPointerException that names it.
 * The root appears twice, through getRoot and as main.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * Final and created only by bind, so every field refers to a view that was found.
 */
public final class FragmentPlayerPpvV1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView caption;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout errorLocation;

  /**
   * Same object as rootView; bind assigns it by cast, not by lookup.
   */
  @NonNull
  public final FrameLayout main;

  /**
   * Typed as the library's ProgressWheel, so the layout must declare that class at this ID or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final ProgressWheel progress;

  @NonNull
  public final TextView timer;

  @NonNull
  public final ConstraintLayout timerView;

  @NonNull
  public final TextView txtError;

  private FragmentPlayerPpvV1Binding(@NonNull FrameLayout rootView, @NonNull TextView caption,
      @NonNull FrameLayout container, @NonNull LinearLayout errorLocation,
      @NonNull FrameLayout main, @NonNull ProgressWheel progress, @NonNull TextView timer,
      @NonNull ConstraintLayout timerView, @NonNull TextView txtError) {
    this.rootView = rootView;
    this.caption = caption;
    this.container = container;
    this.errorLocation = errorLocation;
    this.main = main;
    this.progress = progress;
    this.timer = timer;
    this.timerView = timerView;
    this.txtError = txtError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerPpvV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerPpvV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; with attachToParent true it must be non-null,
    // and attachment happens before bind can throw.
    View root = inflater.inflate(R.layout.fragment_player_ppv_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerPpvV1Binding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // Any break skips the return below and leaves id holding the lookup that failed.
    missingId: {
      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.error_location;
      LinearLayout errorLocation = ViewBindings.findChildViewById(rootView, id);
      if (errorLocation == null) {
        break missingId;
      }

      // main is the root itself, and findChildViewById only searches below the root, so the root
      // is taken by cast; a non-FrameLayout top element throws ClassCastException.
      FrameLayout main = (FrameLayout) rootView;

      // Lookups resume after the cast, so a missing progress is reported only after caption,
      // container and error_location are found.
      id = R.id.progress;
      ProgressWheel progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.timer_view;
      ConstraintLayout timerView = ViewBindings.findChildViewById(rootView, id);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      // rootView and main receive the same object.
      return new FragmentPlayerPpvV1Binding((FrameLayout) rootView, caption, container,
          errorLocation, main, progress, timer, timerView, txtError);
    }
    // getResourceName throws Resources.NotFoundException if these resources do not know the failed
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
