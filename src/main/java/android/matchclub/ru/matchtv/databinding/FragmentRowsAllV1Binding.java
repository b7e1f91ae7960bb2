/*
 * Binds the views of the fragment_rows_all_v1 layout to typed final fields, so code can reach the
 * back buttons, title, grid container, progress wheel and error panel directly. Both inflate
 * overloads inflate the layout and end in bind, which finds each child by ID in declaration order,
 * reuses the root view as gridFrame, and builds the binding only after every lookup has succeeded.
 * A missing ID ends the search at that point and throws a NullPointerException that names the
 * resource, so no field of a returned binding is null.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pnikosis.materialishprogress.ProgressWheel;

public final class FragmentRowsAllV1Binding implements ViewBinding {
  /**
   * This refers to the same view as gridFrame; bind hands the root object to both constructor
   * parameters.
   */
  @NonNull
  private final BrowseFrameLayout rootView;

  @NonNull
  public final MaterialButton back;

  @NonNull
  public final AppCompatButton back1;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final LinearLayoutCompat errorPanel;

  /**
   * bind never searches for this view: it is the root itself, cast to BrowseFrameLayout.
   */
  @NonNull
  public final BrowseFrameLayout gridFrame;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final FrameLayout rvGrid;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TextView txtError;

  private FragmentRowsAllV1Binding(@NonNull BrowseFrameLayout rootView,
      @NonNull MaterialButton back, @NonNull AppCompatButton back1, @NonNull Button btnRetry,
      @NonNull LinearLayoutCompat errorPanel, @NonNull BrowseFrameLayout gridFrame,
      @NonNull ProgressWheel progressWheel, @NonNull FrameLayout rvGrid,
      @NonNull AppCompatTextView title, @NonNull TextView txtError) {
    this.rootView = rootView;
    this.back = back;
    this.back1 = back1;
    this.btnRetry = btnRetry;
    this.errorPanel = errorPanel;
    this.gridFrame = gridFrame;
    this.progressWheel = progressWheel;
    this.rvGrid = rvGrid;
    this.title = title;
    this.txtError = txtError;
  }

  @Override
  @NonNull
  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRowsAllV1Binding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and no attachment; the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRowsAllV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching so that parent-based layout params apply; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_rows_all_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRowsAllV1Binding bind(@NonNull View rootView) {
    // Records the ID currently being looked up; after a break, it identifies which required view
    // was absent.
    int id;
    missingId: {
      id = R.id.back;
      // findChildViewById looks only below the root; a null result ends the lookups through the
      // labeled break, so later IDs are never searched.
      MaterialButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back1;
      AppCompatButton back1 = ViewBindings.findChildViewById(rootView, id);
      if (back1 == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.error_panel;
      LinearLayoutCompat errorPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorPanel == null) {
        break missingId;
      }

      // The root is cast directly because a child search would not find it; a wrong root type
      // fails here with ClassCastException rather than with the missing-view error.
      BrowseFrameLayout gridFrame = (BrowseFrameLayout) rootView;

      id = R.id.progress_wheel;
      ProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      id = R.id.rv_grid;
      FrameLayout rvGrid = ViewBindings.findChildViewById(rootView, id);
      if (rvGrid == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      return new FragmentRowsAllV1Binding((BrowseFrameLayout) rootView, back, back1, btnRetry,
          errorPanel, gridFrame, progressWheel, rvGrid, title, txtError);
    }
    // This runs only after a break; getResourceName turns the failing ID into its full resource
    // name, which becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
