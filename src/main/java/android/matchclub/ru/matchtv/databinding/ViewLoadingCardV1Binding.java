/*
 * Binds view_loading_card_v1, which has the same shape as view_loading_card: a RelativeLayout root
 * holding a ProgressWheel with id progress_indicator. Callers inflate or bind to get one typed
 * reference to the wheel, with the root available from getRoot.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pnikosis.materialishprogress.ProgressWheel;

public final class ViewLoadingCardV1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressWheel progressIndicator;

  private ViewLoadingCardV1Binding(@NonNull RelativeLayout rootView,
      @NonNull ProgressWheel progressIndicator) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingCardV1Binding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the root's layout params are
    // not derived from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingCardV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_loading_card_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingCardV1Binding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.progress_indicator;
      ProgressWheel progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the bound view is not a RelativeLayout, for
      // example when bind is handed a child rather than the layout root.
      return new ViewLoadingCardV1Binding((RelativeLayout) rootView, progressIndicator);
    }
    // Reached only through the break above; getResourceName turns the numeric id into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
