/*
 * Binds the view_translation_card_now_v1 layout. inflate creates the tree and delegates to bind,
 * which resolves thirteen required views by ID, one after another, and passes them to the private
 * constructor. The resulting object exposes the FrameLayout root and those views as final fields;
 * three of them, live, pay and watch, are LinearLayoutCompat containers rather than single
 * widgets. When any ID has no view, bind throws a NullPointerException naming the first one
 * missing in lookup order, and no binding is returned.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class ViewTranslationCardNowV1Binding implements ViewBinding {
  /**
   * The view passed to bind, narrowed to FrameLayout there; getRoot hands it back.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView channel;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final FrameLayout focused;

  @NonNull
  public final FrameLayout glow;

  @NonNull
  public final ImageView image;

  /**
   * A LinearLayoutCompat, so code writing to it must treat it as a container, not call text
   * setters on it.
   */
  @NonNull
  public final LinearLayoutCompat live;

  @NonNull
  public final MaterialCardView main;

  /**
   * Another LinearLayoutCompat container that bind requires; a layout without it cannot be bound.
   */
  @NonNull
  public final LinearLayoutCompat pay;

  @NonNull
  public final TextView pg;

  @NonNull
  public final TextView time;

  /**
   * Also a LinearLayoutCompat container and required: its absence makes bind throw.
   */
  @NonNull
  public final LinearLayoutCompat watch;

  @NonNull
  public final TextView year;

  /**
   * Called only from bind with thirteen views that have each passed a null check, so every public
   * field is set on any instance.
   */
  private ViewTranslationCardNowV1Binding(@NonNull FrameLayout rootView,
      @NonNull TextView channel, @NonNull TextView date, @NonNull TextView descriptionText,
      @NonNull FrameLayout focused, @NonNull FrameLayout glow, @NonNull ImageView image,
      @NonNull LinearLayoutCompat live, @NonNull MaterialCardView main,
      @NonNull LinearLayoutCompat pay, @NonNull TextView pg, @NonNull TextView time,
      @NonNull LinearLayoutCompat watch, @NonNull TextView year) {
    this.rootView = rootView;
    this.channel = channel;
    this.date = date;
    this.descriptionText = descriptionText;
    this.focused = focused;
    this.glow = glow;
    this.image = image;
    this.live = live;
    this.main = main;
    this.pay = pay;
    this.pg = pg;
    this.time = time;
    this.watch = watch;
    this.year = year;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTranslationCardNowV1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's layout_ attributes are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTranslationCardNowV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the call returns the card root, not parent; parent is
    // still used to build layout params, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.view_translation_card_now_v1, parent, false);
    // When this is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTranslationCardNowV1Binding bind(@NonNull View rootView) {
    // Tracks the ID being looked up; a failed check leaves it at that ID for the error message.
    int id;
    // Each found view falls through to the next lookup; only when all thirteen succeed is the
    // return at the end reached, otherwise control leaves the block for the throw.
    missingId: {
      id = R.id.channel;
      // Searches descendants of rootView only and returns null if none has the ID; a view of
      // another class under it throws ClassCastException on assignment.
      TextView channel = ViewBindings.findChildViewById(rootView, id);
      if (channel == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.focused;
      FrameLayout focused = ViewBindings.findChildViewById(rootView, id);
      if (focused == null) {
        break missingId;
      }

      id = R.id.glow;
      FrameLayout glow = ViewBindings.findChildViewById(rootView, id);
      if (glow == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.live;
      LinearLayoutCompat live = ViewBindings.findChildViewById(rootView, id);
      if (live == null) {
        break missingId;
      }

      id = R.id.main;
      MaterialCardView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.pay;
      LinearLayoutCompat pay = ViewBindings.findChildViewById(rootView, id);
      if (pay == null) {
        break missingId;
      }

      id = R.id.pg;
      TextView pg = ViewBindings.findChildViewById(rootView, id);
      if (pg == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.watch;
      LinearLayoutCompat watch = ViewBindings.findChildViewById(rootView, id);
      if (watch == null) {
        break missingId;
      }

      id = R.id.year;
      TextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // The cast needs the root to be a FrameLayout; another root type throws ClassCastException
      // here despite all children being present.
      return new ViewTranslationCardNowV1Binding((FrameLayout) rootView, channel, date,
          descriptionText, focused, glow, image, live, main, pay, pg, time, watch, year);
    }
    // Example: lookups succeed up to main but pay is absent, so id is R.id.pay and the message
    // ends with package:id/pay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
