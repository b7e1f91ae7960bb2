/*
 * Binds the view_translation_card_now_old layout. Both inflate overloads end in bind, which
 * resolves ten required child views by ID in a fixed order and only then builds the binding
 * through the private constructor. The result holds the FrameLayout root and the ten views as
 * public final fields, so callers reach them without further lookups. The first ID with no
 * matching view stops the sequence and becomes the subject of a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class ViewTranslationCardNowOldBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView X;

  @NonNull
  public final ImageView away;

  @NonNull
  public final TextView channel;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final FrameLayout focused;

  @NonNull
  public final FrameLayout glow;

  @NonNull
  public final ImageView home;

  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final TextView pg;

  @NonNull
  public final TextView time;

  /**
   * Reached only from bind once all ten lookups have succeeded, which is why none of these fields
   * can be null.
   */
  private ViewTranslationCardNowOldBinding(@NonNull FrameLayout rootView, @NonNull TextView X,
      @NonNull ImageView away, @NonNull TextView channel, @NonNull TextView descriptionText,
      @NonNull FrameLayout focused, @NonNull FrameLayout glow, @NonNull ImageView home,
      @NonNull MaterialCardView main, @NonNull TextView pg, @NonNull TextView time) {
    this.rootView = rootView;
    this.X = X;
    this.away = away;
    this.channel = channel;
    this.descriptionText = descriptionText;
    this.focused = focused;
    this.glow = glow;
    this.home = home;
    this.main = main;
    this.pg = pg;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTranslationCardNowOldBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, no attaching, so the root's layout_ attributes are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTranslationCardNowOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the card root itself; if attaching
    // were left to the inflater, parent would be returned instead and bind would search the wrong
    // tree.
    View root = inflater.inflate(R.layout.view_translation_card_now_old, parent, false);
    // Requires a non-null parent; a null parent with this flag true throws NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTranslationCardNowOldBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, on failure, it identifies the view that could not be
    // found.
    int id;
    // Breaking out skips the return at the block's end and lands on the exception, so the first
    // absent view in this order is the one reported.
    missingId: {
      id = R.id.X;
      // Returns null when no view beneath rootView carries this ID; the root itself is not
      // considered.
      TextView X = ViewBindings.findChildViewById(rootView, id);
      if (X == null) {
        break missingId;
      }

      id = R.id.away;
      ImageView away = ViewBindings.findChildViewById(rootView, id);
      if (away == null) {
        break missingId;
      }

      id = R.id.channel;
      TextView channel = ViewBindings.findChildViewById(rootView, id);
      if (channel == null) {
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

      id = R.id.home;
      ImageView home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.main;
      MaterialCardView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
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

      // Casts the root to FrameLayout; a different root type throws ClassCastException here even
      // when all ten children exist.
      return new ViewTranslationCardNowOldBinding((FrameLayout) rootView, X, away, channel,
          descriptionText, focused, glow, home, main, pg, time);
    }
    // Example: X and away resolve but channel is missing, so id equals R.id.channel and the
    // message ends with a name of the form package:id/channel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
