/*
 * Maps the fragment_channels_v4_tmp layout onto twelve typed view fields plus the root. Inflating
 * goes through the two inflate overloads, which pass the new root to bind. bind searches for each
 * required child in a fixed order and constructs the binding only when all are present. If any is
 * missing, it throws an exception naming the first absent id. Fields are final and assigned once
 * in the constructor, so a binding always points at the views of one inflated tree.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.pnikosis.materialishprogress.ProgressWheel;

public final class FragmentChannelsV4TmpBinding implements ViewBinding {
  /**
   * Root of the inflated tree. getRoot returns it, and bind searches beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is a non-null descendant of rootView whose runtime class must match
   * the declared type. A different class in the layout makes bind throw ClassCastException at the
   * assignment.
   */
  @NonNull
  public final Button btnRetry;

  @NonNull
  public final TextView channel;

  @NonNull
  public final VerticalGridView containerList;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayoutCompat errorPanel;

  @NonNull
  public final TextView pg;

  @NonNull
  public final ImageView programImage;

  /**
   * Typed as MaterialCardView, so the view with id program_image_wrap in this layout must be a
   * MaterialCardView or a subclass.
   */
  @NonNull
  public final MaterialCardView programImageWrap;

  @NonNull
  public final LinearLayoutCompat programLayout;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final TextView txtError;

  @NonNull
  public final TextView txtErrorDescription;

  /**
   * Reached only from bind after all twelve lookups returned views. Several parameters share the
   * TextView type, so a reordered call would still compile but would put views in the wrong
   * fields.
   */
  private FragmentChannelsV4TmpBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnRetry, @NonNull TextView channel,
      @NonNull VerticalGridView containerList, @NonNull TextView description,
      @NonNull LinearLayoutCompat errorPanel, @NonNull TextView pg,
      @NonNull ImageView programImage, @NonNull MaterialCardView programImageWrap,
      @NonNull LinearLayoutCompat programLayout, @NonNull ProgressWheel progressWheel,
      @NonNull TextView txtError, @NonNull TextView txtErrorDescription) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.channel = channel;
    this.containerList = containerList;
    this.description = description;
    this.errorPanel = errorPanel;
    this.pg = pg;
    this.programImage = programImage;
    this.programImageWrap = programImageWrap;
    this.programLayout = programLayout;
    this.progressWheel = progressWheel;
    this.txtError = txtError;
    this.txtErrorDescription = txtErrorDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelsV4TmpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with a null parent, so the root's layout parameters from the XML are not
    // built against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelsV4TmpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; passing parent only yields matching layout
    // parameters for the root.
    View root = inflater.inflate(R.layout.fragment_channels_v4_tmp, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise a NullPointerException
      // is raised here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelsV4TmpBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that after a break it still names the lookup that failed.
    int id;
    // The first failed lookup jumps to the throw, so later ids are never checked. For example, if
    // both pg and txtError are missing, only pg is reported.
    missingId: {
      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.channel;
      TextView channel = ViewBindings.findChildViewById(rootView, id);
      if (channel == null) {
        break missingId;
      }

      id = R.id.container_list;
      VerticalGridView containerList = ViewBindings.findChildViewById(rootView, id);
      if (containerList == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.error_panel;
      LinearLayoutCompat errorPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorPanel == null) {
        break missingId;
      }

      id = R.id.pg;
      TextView pg = ViewBindings.findChildViewById(rootView, id);
      if (pg == null) {
        break missingId;
      }

      id = R.id.program_image;
      ImageView programImage = ViewBindings.findChildViewById(rootView, id);
      if (programImage == null) {
        break missingId;
      }

      id = R.id.program_image_wrap;
      MaterialCardView programImageWrap = ViewBindings.findChildViewById(rootView, id);
      if (programImageWrap == null) {
        break missingId;
      }

      id = R.id.program_layout;
      LinearLayoutCompat programLayout = ViewBindings.findChildViewById(rootView, id);
      if (programLayout == null) {
        break missingId;
      }

      id = R.id.progress_wheel;
      ProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = R.id.txtErrorDescription;
      TextView txtErrorDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorDescription == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after the
      // children have been found.
      return new FragmentChannelsV4TmpBinding((ConstraintLayout) rootView, btnRetry, channel,
          containerList, description, errorPanel, pg, programImage, programImageWrap, programLayout,
          progressWheel, txtError, txtErrorDescription);
    }
    // Turns the failing numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing required view as a NullPointerException, so callers never receive a
    // partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
