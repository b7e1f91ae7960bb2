/*
 * Wraps the subs_titleview layout, whose root is a SubsCustomTitleView also exposed as the title
 * group. bind checks the root for null and casts it, with no child lookup.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.ui.subscriptions.SubsCustomTitleView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class SubsTitleviewBinding implements ViewBinding {
  @NonNull
  private final SubsCustomTitleView rootView;

  /**
   * The same object as rootView, because bind stores the cast root in both fields.
   */
  @NonNull
  public final SubsCustomTitleView browseTitleGroup;

  private SubsTitleviewBinding(@NonNull SubsCustomTitleView rootView,
      @NonNull SubsCustomTitleView browseTitleGroup) {
    this.rootView = rootView;
    this.browseTitleGroup = browseTitleGroup;
  }

  @Override
  @NonNull
  public SubsCustomTitleView getRoot() {
    return rootView;
  }

  @NonNull
  public static SubsTitleviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubsTitleviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only when attachToParent is true. Passing true with
    // a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.subs_titleview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubsTitleviewBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this test turns a null root into an exception with
    // the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException, so bind either returns a holder
    // with both fields set or throws.
    SubsCustomTitleView browseTitleGroup = (SubsCustomTitleView) rootView;

    return new SubsTitleviewBinding((SubsCustomTitleView) rootView, browseTitleGroup);
  }
}
