/*
 * Holds the views of a ConstraintLayout row, namely an icon image, a shapeable avatar image and a
 * title text, and returns the ConstraintLayout as the root.
 */
package app.payment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

public final class ProfileItemBinding implements ViewBinding {

  public final ConstraintLayout rootView;

  public final AppCompatImageView iconView;

  public final ShapeableImageView avatarView;

  public final AppCompatTextView titleView;

  /**
   * Each field is set from the parameter of the same name; the class has no inflate helper, so the
   * caller must supply views it has already found.
   */
  public ProfileItemBinding(ConstraintLayout rootView, AppCompatImageView iconView,
      ShapeableImageView avatarView, AppCompatTextView titleView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.avatarView = avatarView;
    this.titleView = titleView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
