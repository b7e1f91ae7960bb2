/*
 * Keeps typed references to the views of the fragment_channels_v2 layout so callers reach them
 * without repeated id lookups. Both inflate overloads build the view tree from that layout and
 * hand its root to bind. bind resolves fifteen child views by id and passes them, with the root,
 * to the private constructor. A binding object exists only when every listed view was found;
 * otherwise bind throws and no object is built. All fields are final and set once, so one binding
 * always refers to the same inflated tree.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.SimpleProgressBar;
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

public final class FragmentChannelsV2Binding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot as a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is a descendant of rootView located by bind and is non-null once the
   * binding exists. The view declared in the layout must be of the field's type or a subclass, or
   * the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final Button btnRetry;

  @NonNull
  public final TextView channel;

  @NonNull
  public final VerticalGridView containerList;

  @NonNull
  public final TextView dateEnd;

  @NonNull
  public final TextView dateStart;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayoutCompat errorPanel;

  @NonNull
  public final TextView pg;

  @NonNull
  public final ImageView programImage;

  @NonNull
  public final MaterialCardView programImageWrap;

  @NonNull
  public final LinearLayoutCompat programLayout;

  @NonNull
  public final SimpleProgressBar progress;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final TextView txtError;

  @NonNull
  public final TextView txtErrorDescription;

  /**
   * Reached from bind only after every lookup succeeded, so no argument is null. The argument
   * order here must line up with the order in bind's final call, because several arguments share
   * the TextView type and a swap would still compile.
   */
  private FragmentChannelsV2Binding(@NonNull ConstraintLayout rootView, @NonNull Button btnRetry,
      @NonNull TextView channel, @NonNull VerticalGridView containerList,
      @NonNull TextView dateEnd, @NonNull TextView dateStart, @NonNull TextView description,
      @NonNull LinearLayoutCompat errorPanel, @NonNull TextView pg,
      @NonNull ImageView programImage, @NonNull MaterialCardView programImageWrap,
      @NonNull LinearLayoutCompat programLayout, @NonNull SimpleProgressBar progress,
      @NonNull ProgressWheel progressWheel, @NonNull TextView txtError,
      @NonNull TextView txtErrorDescription) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.channel = channel;
    this.containerList = containerList;
    this.dateEnd = dateEnd;
    this.dateStart = dateStart;
    this.description = description;
    this.errorPanel = errorPanel;
    this.pg = pg;
    this.programImage = programImage;
    this.programImageWrap = programImageWrap;
    this.programLayout = programLayout;
    this.progress = progress;
    this.progressWheel = progressWheel;
    this.txtError = txtError;
    this.txtErrorDescription = txtErrorDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view handed to bind, not a copy or a fresh lookup.
    return rootView;
  }

  @NonNull
  public static FragmentChannelsV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters for the root, so
    // the root's layout attributes from the XML are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot fixed to false; parent is passed only so the root receives layout
    // parameters suited to it. Attaching, when asked for, happens on the next lines through
    // addView.
    View root = inflater.inflate(R.layout.fragment_channels_v2, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null here or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelsV2Binding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed, which the error path turns into a name.
    int id;
    // Lookups run in a fixed order and the first missing view breaks out of this block to the
    // throw below, so only that first id is reported. For example, if both channel and pg are
    // absent, the message names channel because it is checked second. The block ends in a return,
    // so the code after it runs only after a break.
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

      id = R.id.date_end;
      TextView dateEnd = ViewBindings.findChildViewById(rootView, id);
      if (dateEnd == null) {
        break missingId;
      }

      id = R.id.date_start;
      TextView dateStart = ViewBindings.findChildViewById(rootView, id);
      if (dateStart == null) {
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

      id = R.id.progress;
      SimpleProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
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

      // The root itself must be a ConstraintLayout. This cast runs only after all child lookups
      // have passed, and any other root type raises ClassCastException here.
      return new FragmentChannelsV2Binding((ConstraintLayout) rootView, btnRetry, channel,
          containerList, dateEnd, dateStart, description, errorPanel, pg, programImage,
          programImageWrap, programLayout, progress, progressWheel, txtError, txtErrorDescription);
    }
    // Converts the numeric id into its full resource name, in the form package:type/entry, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view stops binding with an exception rather than producing a binding with null
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
