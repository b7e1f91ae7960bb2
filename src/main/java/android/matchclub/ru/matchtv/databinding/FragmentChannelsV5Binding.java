/*
 * Binds the views of the channels screen layout to typed final fields, so callers do not need
 * repeated findViewById calls. Either inflate overload turns the layout into a view tree and hands
 * its root to bind. bind looks up each required child by id in a fixed order and stops at the
 * first one absent, throwing an exception that names it. Only when every lookup succeeds does it
 * call the private constructor, so a returned binding never holds a null view. The root must be a
 * ConstraintLayout, and the field main is that same root object.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * Immutable after construction: each public field points at one view in the inflated tree, and the
 * binding owns no other state.
 */
public final class FragmentChannelsV5Binding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as main, because bind passes the cast root for
   * both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final Button btnRetryNtw;

  @NonNull
  public final AppCompatTextView channel;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final VerticalGridView containerList;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayoutCompat errorNetworkPanel;

  @NonNull
  public final LinearLayoutCompat errorPanel;

  @NonNull
  public final FrameLayout gradient;

  /**
   * Bound by casting the root rather than by a lookup, so main == getRoot() and changing one
   * changes the other.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ImageView moments;

  @NonNull
  public final ImageView multicam;

  @NonNull
  public final ImageView productLogo;

  @NonNull
  public final ImageView programImage;

  @NonNull
  public final FrameLayout programImageWrap;

  @NonNull
  public final LinearLayoutCompat programLayout;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final ImageView quality;

  @NonNull
  public final ImageView stat;

  @NonNull
  public final ImageView tracks;

  @NonNull
  public final TextView txtError;

  @NonNull
  public final TextView txtErrorDescription;

  @NonNull
  public final TextView txtErrorDescriptionN;

  @NonNull
  public final TextView txtErrorN;

  @NonNull
  public final TextView txtPg;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtTimeDuration;

  @NonNull
  public final TextView txtTimeOther;

  @NonNull
  public final TextView txtTimePPV;

  /**
   * Private, so bind is the only way in; it checks all thirty views before calling this.
   */
  private FragmentChannelsV5Binding(@NonNull ConstraintLayout rootView, @NonNull Button btnRetry,
      @NonNull Button btnRetryNtw, @NonNull AppCompatTextView channel,
      @NonNull FrameLayout container, @NonNull VerticalGridView containerList,
      @NonNull TextView description, @NonNull LinearLayoutCompat errorNetworkPanel,
      @NonNull LinearLayoutCompat errorPanel, @NonNull FrameLayout gradient,
      @NonNull ConstraintLayout main, @NonNull ImageView moments, @NonNull ImageView multicam,
      @NonNull ImageView productLogo, @NonNull ImageView programImage,
      @NonNull FrameLayout programImageWrap, @NonNull LinearLayoutCompat programLayout,
      @NonNull ProgressWheel progressWheel, @NonNull ImageView quality, @NonNull ImageView stat,
      @NonNull ImageView tracks, @NonNull TextView txtError, @NonNull TextView txtErrorDescription,
      @NonNull TextView txtErrorDescriptionN, @NonNull TextView txtErrorN, @NonNull TextView txtPg,
      @NonNull TextView txtTime, @NonNull TextView txtTimeDuration, @NonNull TextView txtTimeOther,
      @NonNull TextView txtTimePPV) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.btnRetryNtw = btnRetryNtw;
    this.channel = channel;
    this.container = container;
    this.containerList = containerList;
    this.description = description;
    this.errorNetworkPanel = errorNetworkPanel;
    this.errorPanel = errorPanel;
    this.gradient = gradient;
    this.main = main;
    this.moments = moments;
    this.multicam = multicam;
    this.productLogo = productLogo;
    this.programImage = programImage;
    this.programImageWrap = programImageWrap;
    this.programLayout = programLayout;
    this.progressWheel = progressWheel;
    this.quality = quality;
    this.stat = stat;
    this.tracks = tracks;
    this.txtError = txtError;
    this.txtErrorDescription = txtErrorDescription;
    this.txtErrorDescriptionN = txtErrorDescriptionN;
    this.txtErrorN = txtErrorN;
    this.txtPg = txtPg;
    this.txtTime = txtTime;
    this.txtTimeDuration = txtTimeDuration;
    this.txtTimeOther = txtTimeOther;
    this.txtTimePPV = txtTimePPV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build LayoutParams from, so the root's own layout_
   * attributes from the XML are dropped.
   */
  @NonNull
  public static FragmentChannelsV5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelsV5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching LayoutParams; attaching is done by hand
    // below so the inflated view, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.fragment_channels_v5, parent, false);
    // attachToParent true requires a non-null parent; with null, addView throws a
    // NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelsV5Binding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break the throw below can name exactly
    // the view that was missing.
    int id;
    // Labeled block: any failed lookup breaks out, skipping the constructor call and falling
    // through to the throw; the return inside is the only success path.
    missingId: {
      id = R.id.btnRetry;
      // Lookups run in this order, and only the first missing id is reported; with both btnRetry
      // and txtPg absent, the message names btnRetry.
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btnRetryNtw;
      Button btnRetryNtw = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryNtw == null) {
        break missingId;
      }

      id = R.id.channel;
      AppCompatTextView channel = ViewBindings.findChildViewById(rootView, id);
      if (channel == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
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

      id = R.id.error_network_panel;
      LinearLayoutCompat errorNetworkPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorNetworkPanel == null) {
        break missingId;
      }

      id = R.id.error_panel;
      LinearLayoutCompat errorPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorPanel == null) {
        break missingId;
      }

      id = R.id.gradient;
      FrameLayout gradient = ViewBindings.findChildViewById(rootView, id);
      if (gradient == null) {
        break missingId;
      }

      // findChildViewById searches the root's children, not the root itself, so the root's own id
      // is bound with a cast; a root of any other class throws ClassCastException here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.moments;
      ImageView moments = ViewBindings.findChildViewById(rootView, id);
      if (moments == null) {
        break missingId;
      }

      id = R.id.multicam;
      ImageView multicam = ViewBindings.findChildViewById(rootView, id);
      if (multicam == null) {
        break missingId;
      }

      id = R.id.product_logo;
      ImageView productLogo = ViewBindings.findChildViewById(rootView, id);
      if (productLogo == null) {
        break missingId;
      }

      id = R.id.program_image;
      ImageView programImage = ViewBindings.findChildViewById(rootView, id);
      if (programImage == null) {
        break missingId;
      }

      id = R.id.program_image_wrap;
      FrameLayout programImageWrap = ViewBindings.findChildViewById(rootView, id);
      if (programImageWrap == null) {
        break missingId;
      }

      id = R.id.program_layout;
      LinearLayoutCompat programLayout = ViewBindings.findChildViewById(rootView, id);
      if (programLayout == null) {
        break missingId;
      }

      id = R.id.progress_wheel;
      // The declared type is checked only by an implicit cast; a view with this id that is not a
      // ProgressWheel throws ClassCastException rather than the missing-view error.
      ProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      id = R.id.quality;
      ImageView quality = ViewBindings.findChildViewById(rootView, id);
      if (quality == null) {
        break missingId;
      }

      id = R.id.stat;
      ImageView stat = ViewBindings.findChildViewById(rootView, id);
      if (stat == null) {
        break missingId;
      }

      id = R.id.tracks;
      ImageView tracks = ViewBindings.findChildViewById(rootView, id);
      if (tracks == null) {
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

      id = R.id.txtErrorDescriptionN;
      TextView txtErrorDescriptionN = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorDescriptionN == null) {
        break missingId;
      }

      id = R.id.txtErrorN;
      TextView txtErrorN = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorN == null) {
        break missingId;
      }

      id = R.id.txtPg;
      TextView txtPg = ViewBindings.findChildViewById(rootView, id);
      if (txtPg == null) {
        break missingId;
      }

      id = R.id.txtTime;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.txtTimeDuration;
      TextView txtTimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeDuration == null) {
        break missingId;
      }

      id = R.id.txtTimeOther;
      TextView txtTimeOther = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeOther == null) {
        break missingId;
      }

      id = R.id.txtTimePPV;
      TextView txtTimePPV = ViewBindings.findChildViewById(rootView, id);
      if (txtTimePPV == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups returned non-null; rootView and main both
      // receive the same cast root.
      return new FragmentChannelsV5Binding((ConstraintLayout) rootView, btnRetry, btnRetryNtw,
          channel, container, containerList, description, errorNetworkPanel, errorPanel, gradient,
          main, moments, multicam, productLogo, programImage, programImageWrap, programLayout,
          progressWheel, quality, stat, tracks, txtError, txtErrorDescription, txtErrorDescriptionN,
          txtErrorN, txtPg, txtTime, txtTimeDuration, txtTimeOther, txtTimePPV);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing txtTimePPV
    // yields a message ending in id/txtTimePPV rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null because every field is annotated @NonNull and callers use
    // them without checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
