/*
 * Binds the views of the fragment_rows_all layout to typed final fields, so callers can reach them
 * without repeated lookups. Either inflate overload inflates the layout and passes the root to
 * bind. bind looks up each required child by ID in a fixed order, casts the root itself for
 * gridFrame, and calls the private constructor only when every lookup succeeds. The first missing
 * ID stops the lookups and raises a NullPointerException naming that resource, so a returned
 * binding never holds a null view.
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

public final class FragmentRowsAllBinding implements ViewBinding {
  /**
   * This is the same object as gridFrame, because bind passes the one root view into both
   * constructor parameters.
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
   * This field is not looked up by ID: bind casts the root view into it, so it always equals
   * getRoot().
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

  private FragmentRowsAllBinding(@NonNull BrowseFrameLayout rootView, @NonNull MaterialButton back,
      @NonNull AppCompatButton back1, @NonNull Button btnRetry,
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
  public static FragmentRowsAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params derived from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRowsAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets LayoutInflater build layout params from parent without
    // attaching; attaching happens below only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rows_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRowsAllBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so that, after a break, the error names the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.back;
      // findChildViewById searches the root's descendants but not the root itself; a null result
      // means no view has this ID, and the first such miss skips all later lookups.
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

      // The root cannot be found by a child search, so it is cast directly; a root of another type
      // throws ClassCastException here, before the progress_wheel lookup runs.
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

      return new FragmentRowsAllBinding((BrowseFrameLayout) rootView, back, back1, btnRetry,
          errorPanel, gridFrame, progressWheel, rvGrid, title, txtError);
    }
    // This is reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
