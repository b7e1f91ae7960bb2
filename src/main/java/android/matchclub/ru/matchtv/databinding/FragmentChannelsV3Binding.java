/*
 * Gives typed access to nine views inside the fragment_channels_v3 layout. The inflate overloads
 * create the tree from that layout and pass its root to bind, which finds each required child by
 * id and builds the binding through the private constructor. If any child is missing, bind throws,
 * so a binding always has every field set.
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

public final class FragmentChannelsV3Binding implements ViewBinding {
  /**
   * Root view, returned by getRoot, and the view under which bind searches for every child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView caption;

  @NonNull
  public final FrameLayout container;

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

  @NonNull
  public final SimpleProgressBar progress;

  /**
   * Typed as VerticalGridView although its id is recyclerView; the layout must declare that class
   * or a subclass for bind's assignment to succeed.
   */
  @NonNull
  public final VerticalGridView recyclerView;

  /**
   * Called only from bind once all nine lookups have returned non-null views; keep its parameter
   * order matched to the call at the end of bind.
   */
  private FragmentChannelsV3Binding(@NonNull ConstraintLayout rootView, @NonNull TextView caption,
      @NonNull FrameLayout container, @NonNull TextView dateEnd, @NonNull TextView dateStart,
      @NonNull TextView descriptionText, @NonNull LinearLayoutCompat linearLayoutCompat,
      @NonNull ImageView mainImage, @NonNull SimpleProgressBar progress,
      @NonNull VerticalGridView recyclerView) {
    this.rootView = rootView;
    this.caption = caption;
    this.container = container;
    this.dateEnd = dateEnd;
    this.dateStart = dateStart;
    this.descriptionText = descriptionText;
    this.linearLayoutCompat = linearLayoutCompat;
    this.mainImage = mainImage;
    this.progress = progress;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelsV3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no container-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelsV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the parent only shapes the root's layout
    // parameters, and the optional attach happens via addView below.
    View root = inflater.inflate(R.layout.fragment_channels_v3, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, otherwise this call fails with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelsV3Binding bind(@NonNull View rootView) {
    // After a failed lookup this still holds the failing id, which is why it is kept outside the
    // labeled block.
    int id;
    // Each failed lookup breaks out to the error path, so the reported id is the first missing one
    // in this order, not every missing one.
    missingId: {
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

      id = R.id.recyclerView;
      VerticalGridView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Succeeds only if the layout's root is a ConstraintLayout; otherwise the cast throws
      // ClassCastException after the child checks have passed.
      return new FragmentChannelsV3Binding((ConstraintLayout) rootView, caption, container, dateEnd,
          dateStart, descriptionText, linearLayoutCompat, mainImage, progress, recyclerView);
    }
    // Resolves the failing numeric id to its resource name so the exception message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
