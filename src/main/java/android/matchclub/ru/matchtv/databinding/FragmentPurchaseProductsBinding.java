/*
 * Holds the views of the fragment_purchase_products layout: a ConstraintLayout root with a
 * VerticalGridView list, a product TextView and a ProgressWheel. Inflating through either overload
 * ends in bind, and bind can also wrap a view inflated elsewhere. Children are looked up in the
 * order container_list, product, progress. The first one absent raises a NullPointerException
 * naming its id, so a returned binding always has all three views.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pnikosis.materialishprogress.ProgressWheel;

public final class FragmentPurchaseProductsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A leanback VerticalGridView found under the id container_list inside the root.
   */
  @NonNull
  public final VerticalGridView containerList;

  @NonNull
  public final TextView product;

  @NonNull
  public final ProgressWheel progress;

  private FragmentPurchaseProductsBinding(@NonNull ConstraintLayout rootView,
      @NonNull VerticalGridView containerList, @NonNull TextView product,
      @NonNull ProgressWheel progress) {
    this.rootView = rootView;
    this.containerList = containerList;
    this.product = product;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent gives the root layout params that match it, without attaching it. If
    // attachToParent is true, parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.fragment_purchase_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseProductsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.container_list;
      VerticalGridView containerList = ViewBindings.findChildViewById(rootView, id);
      if (containerList == null) {
        break missingId;
      }

      id = R.id.product;
      TextView product = ViewBindings.findChildViewById(rootView, id);
      if (product == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressWheel progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is cast last, so a view that is not a ConstraintLayout throws ClassCastException
      // only after all three children were found.
      return new FragmentPurchaseProductsBinding((ConstraintLayout) rootView, containerList, product,
          progress);
    }
    // id holds the first lookup that returned null. For example, a layout without product reports
    // that resource name, and progress is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
