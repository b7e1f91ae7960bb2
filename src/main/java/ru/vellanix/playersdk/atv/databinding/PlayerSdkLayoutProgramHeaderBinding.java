/*
 * Wraps the program header layout, whose root is itself a single AppCompatTextView, so the binding
 * has no child fields and getRoot returns that text view with its own type. Both inflate overloads
 * create the view and pass it to bind, which only checks it and casts it.
 */
package ru.vellanix.playersdk.atv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import ru.vellanix.playersdk.atv.R;

public final class PlayerSdkLayoutProgramHeaderBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private PlayerSdkLayoutProgramHeaderBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSdkLayoutProgramHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout parameters from the layout are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSdkLayoutProgramHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout parameters are built for it; attaching is done separately
    // below, and a null parent with attachToParent true throws from addView.
    View root = inflater.inflate(R.layout.player_sdk_layout_program_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSdkLayoutProgramHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    return new PlayerSdkLayoutProgramHeaderBinding((AppCompatTextView) rootView);
  }
}
