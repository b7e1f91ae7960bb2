/*
 * Binds the countdown layout, whose FrameLayout root holds a single ProgressWheel. inflate builds
 * the tree and passes its root to bind, which throws naming the progress id if that child is
 * absent.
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

public final class FragmentCountdowntimerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressWheel progress;

  @NonNull
  public final FrameLayout root;

  private FragmentCountdowntimerBinding(@NonNull FrameLayout rootView,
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
  public static FragmentCountdowntimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCountdowntimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the FrameLayout itself is returned; a true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_countdowntimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCountdowntimerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ProgressWheel progress = ViewBindings.findChildViewById(rootView, R.id.progress);
      if (progress == null) {
        // With only one lookup, id is assigned just on the failure path; the throw below still
        // reads it only after this assignment.
        id = R.id.progress;
        break missingId;
      }

      // The root field is the root view itself, cast rather than found, so root and getRoot() are
      // the same object.
      FrameLayout root = (FrameLayout) rootView;

      return new FragmentCountdowntimerBinding((FrameLayout) rootView, progress, root);
    }
    // Only reachable through the break above, which always names progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
