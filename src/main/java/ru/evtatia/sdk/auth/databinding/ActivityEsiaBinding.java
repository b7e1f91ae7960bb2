/*
 * Binds the views of the activity_esia layout, whose root is a StateFlipViewGroup. inflate expands
 * the layout and may attach it to a parent, then bind looks up four child views by id and keeps
 * them in final fields. The root doubles as stateFlipper, so that field and getRoot return the
 * same object. A missing child ends binding with a NullPointerException that names the missing id.
 */
package ru.evtatia.sdk.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nskobfuscated.viewbinding.ViewBinding;
import nskobfuscated.viewbinding.ViewFinder;

import ru.evtatia.sdk.auth.R;
import ru.evtatia.sdk.auth.ui.EmptyStateLargeView;
import ru.evtatia.sdk.auth.ui.TopBarDefault;
import ru.evtatia.sdk.gui.widget.StateFlipViewGroup;

public final class ActivityEsiaBinding implements ViewBinding {
  @NonNull
  private final StateFlipViewGroup rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final View emptyContainer;

  @NonNull
  public final StateFlipViewGroup stateFlipper;

  @NonNull
  public final TopBarDefault topBar;

  @NonNull
  public final EmptyStateLargeView waiting;

  @NonNull
  public static ActivityEsiaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEsiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the returned view is the layout root; with
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_esia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public StateFlipViewGroup getRoot() {
    return rootView;
  }

  private ActivityEsiaBinding(@NonNull StateFlipViewGroup rootView,
      @NonNull FrameLayout contentContainer, @NonNull View emptyContainer,
      @NonNull StateFlipViewGroup stateFlipper, @NonNull TopBarDefault topBar,
      @NonNull EmptyStateLargeView waiting) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.emptyContainer = emptyContainer;
    this.stateFlipper = stateFlipper;
    this.topBar = topBar;
    this.waiting = waiting;
  }

  @NonNull
  public static ActivityEsiaBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is not found.
    missingId: {
      id = R.id.content_container;
      FrameLayout contentContainer = ViewFinder.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.empty_container;
      View emptyContainer = ViewFinder.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      // stateFlipper is not looked up but taken as the root itself, so it cannot be missing and id
      // is left unchanged; the cast throws ClassCastException if the root is another type.
      StateFlipViewGroup stateFlipper = (StateFlipViewGroup) rootView;

      id = R.id.top_bar;
      TopBarDefault topBar = ViewFinder.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.waiting;
      EmptyStateLargeView waiting = ViewFinder.findChildViewById(rootView, id);
      if (waiting == null) {
        break missingId;
      }

      return new ActivityEsiaBinding((StateFlipViewGroup) rootView, contentContainer, emptyContainer, stateFlipper, topBar, waiting);
    }
    // Reached only after a break, with id holding the last id that was set, for example
    // R.id.top_bar when the top bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
