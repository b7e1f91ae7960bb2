/*
 * Binds the titleview layout, whose root is itself a CustomTitleView. inflate builds the tree and
 * bind wraps the root, exposing it both through getRoot and as browseTitleGroup. No children are
 * looked up, so a null root or a root of another type are the only ways bind can fail.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.ui.schedule.CustomTitleView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TitleviewBinding implements ViewBinding {
  @NonNull
  private final CustomTitleView rootView;

  @NonNull
  public final CustomTitleView browseTitleGroup;

  private TitleviewBinding(@NonNull CustomTitleView rootView,
      @NonNull CustomTitleView browseTitleGroup) {
    this.rootView = rootView;
    this.browseTitleGroup = browseTitleGroup;
  }

  @Override
  @NonNull
  public CustomTitleView getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params only; the view is added to it afterward, so parent must be
   * non-null whenever attachToParent is true.
   */
  @NonNull
  public static TitleviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.titleview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleviewBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast below and produce a binding holding
    // nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout's root is not a CustomTitleView.
    CustomTitleView browseTitleGroup = (CustomTitleView) rootView;

    return new TitleviewBinding((CustomTitleView) rootView, browseTitleGroup);
  }
}
