/*
 * Binds the fragment_spinnerfragment layout, whose FrameLayout root must hold a ProgressWheel with
 * id progress. inflate builds the layout and hands it to bind, which requires that one child and
 * throws a NullPointerException naming its id when it is absent.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pnikosis.materialishprogress.ProgressWheel;

public final class FragmentSpinnerfragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressWheel progress;

  /**
   * The same object as rootView: bind casts the root itself instead of searching for it, so this
   * field and getRoot() are interchangeable.
   */
  @NonNull
  public final FrameLayout root;

  private FragmentSpinnerfragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressWheel progress, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.progress = progress;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpinnerfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpinnerfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view stays the FrameLayout root; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_spinnerfragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpinnerfragmentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the code after the block can name it in the error.
    int id;
    missingId: {
      id = R.id.progress;
      ProgressWheel progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      FrameLayout root = (FrameLayout) rootView;

      return new FragmentSpinnerfragmentBinding((FrameLayout) rootView, progress, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
