/*
 * Binds the fragment_channels_v1 layout to ten typed, non-null child views plus its
 * ConstraintLayout root. inflate builds the view tree and hands its root to bind. bind resolves
 * each view by id, in field order, and constructs the binding only when all of them exist.
 * Otherwise it throws, naming the first id it could not find.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.SimpleProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class FragmentChannelsV1Binding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the inflated root to ConstraintLayout before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView channel;

  @NonNull
  public final TextView dateEnd;

  @NonNull
  public final TextView dateStart;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView pg;

  @NonNull
  public final ImageView programImage;

  @NonNull
  public final MaterialCardView programImageWrap;

  @NonNull
  public final LinearLayoutCompat programLayout;

  /**
   * Typed as the app's SimpleProgressBar. The view under R.id.progress must be of that class, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SimpleProgressBar progress;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Only bind calls this, after checking every view for null. The argument order must stay in step
   * with the call at the end of bind.
   */
  private FragmentChannelsV1Binding(@NonNull ConstraintLayout rootView, @NonNull TextView channel,
      @NonNull TextView dateEnd, @NonNull TextView dateStart, @NonNull TextView description,
      @NonNull TextView pg, @NonNull ImageView programImage,
      @NonNull MaterialCardView programImageWrap, @NonNull LinearLayoutCompat programLayout,
      @NonNull SimpleProgressBar progress, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.channel = channel;
    this.dateEnd = dateEnd;
    this.dateStart = dateStart;
    this.description = description;
    this.pg = pg;
    this.programImage = programImage;
    this.programImageWrap = programImageWrap;
    this.programLayout = programLayout;
    this.progress = progress;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelsV1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot build LayoutParams for the root, so the root's
    // layout_* attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelsV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root, which bind needs, rather than
    // parent. The parent is used only to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_channels_v1, parent, false);
    // A true attachToParent needs a non-null parent; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelsV1Binding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its resource name.
    int id;
    // A null lookup breaks to the throw below with id set to the failing resource id. The
    // constructor is reached only after all ten lookups succeed.
    missingId: {
      // Because the checks run in this order, if both R.id.channel and R.id.recyclerView are
      // missing, the error names channel.
      id = R.id.channel;
      TextView channel = ViewBindings.findChildViewById(rootView, id);
      if (channel == null) {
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root class throws ClassCastException here.
      return new FragmentChannelsV1Binding((ConstraintLayout) rootView, channel, dateEnd, dateStart,
          description, pg, programImage, programImageWrap, programLayout, progress, recyclerView);
    }
    // Resolves the numeric id to its full package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
