/*
 * Binds the fragment_channels_v22 layout to nine typed, non-null child views, one of them a
 * Leanback VerticalGridView, plus its ConstraintLayout root. inflate turns the layout into views
 * and passes the root to bind. bind looks up each id in order and builds the binding only when all
 * lookups succeed. Otherwise it throws, naming the first missing id.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.SimpleProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentChannelsV22Binding implements ViewBinding {
  /**
   * Exposed through getRoot; bind stores it here after casting the inflated root to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView caption;

  @NonNull
  public final FrameLayout container;

  /**
   * Typed as Leanback's VerticalGridView, so the view under R.id.container_list must be of that
   * class for the cast in bind to succeed.
   */
  @NonNull
  public final VerticalGridView containerList;

  @NonNull
  public final TextView dateEnd;

  @NonNull
  public final TextView dateStart;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final ImageView mainImage;

  /**
   * R.id.progress is also used by the channels_v1 binding. Each binding searches only its own
   * root, so the shared id causes no mix-up.
   */
  @NonNull
  public final SimpleProgressBar progress;

  /**
   * Reached only from bind, once all nine views are known to be non-null. The parameter order must
   * match that call.
   */
  private FragmentChannelsV22Binding(@NonNull ConstraintLayout rootView, @NonNull TextView caption,
      @NonNull FrameLayout container, @NonNull VerticalGridView containerList,
      @NonNull TextView dateEnd, @NonNull TextView dateStart, @NonNull TextView descriptionText,
      @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull ImageView mainImage,
      @NonNull SimpleProgressBar progress) {
    this.rootView = rootView;
    this.caption = caption;
    this.container = container;
    this.containerList = containerList;
    this.dateEnd = dateEnd;
    this.dateStart = dateStart;
    this.descriptionText = descriptionText;
    this.linearLayoutCompat = linearLayoutCompat;
    this.mainImage = mainImage;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelsV22Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes get no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelsV22Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that inflate returns the layout root rather than parent, while
    // parent still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_channels_v22, parent, false);
    // Requires a non-null parent when true; a null parent fails in addView with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelsV22Binding bind(@NonNull View rootView) {
    // Looks up every required view; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks to the error below, leaving id set to that view's resource id. The
    // constructor runs only when all nine lookups succeed.
    missingId: {
      // Checks follow field order, so if R.id.caption and R.id.progress are both absent, only
      // caption is reported.
      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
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

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.main_image;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.progress;
      SimpleProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // children were found.
      return new FragmentChannelsV22Binding((ConstraintLayout) rootView, caption, container,
          containerList, dateEnd, dateStart, descriptionText, linearLayoutCompat, mainImage,
          progress);
    }
    // Turns the failing id into its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
