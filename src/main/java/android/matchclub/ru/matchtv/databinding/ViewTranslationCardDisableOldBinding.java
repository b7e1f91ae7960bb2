/*
 * Holds typed references to the views of the view_translation_card_disable_old layout for code
 * that fills in such a card. Both inflate overloads inflate the layout and pass its root to bind.
 * bind looks up the ten required children by id and passes them to the private constructor. The
 * finished binding is immutable, and a layout missing any required id makes bind throw instead of
 * returning a partial object.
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

public final class ViewTranslationCardDisableOldBinding implements ViewBinding {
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
   * Private, so the only route to an instance is bind, after every view was found.
   */
  private ViewTranslationCardDisableOldBinding(@NonNull FrameLayout rootView, @NonNull TextView X,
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
  public static ViewTranslationCardDisableOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTranslationCardDisableOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, since attaching would make it return the parent
    // rather than the card. The root is added by hand only when requested, which means a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_translation_card_disable_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTranslationCardDisableOldBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // id is updated before each lookup, so when a lookup fails it still names the view that
    // failed. For example, if X and away are found but channel is not, the block is left with id
    // equal to R.id.channel.
    missingId: {
      id = R.id.X;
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

      // Reached only when no check broke out; the cast requires rootView itself to be a
      // FrameLayout.
      return new ViewTranslationCardDisableOldBinding((FrameLayout) rootView, X, away, channel,
          descriptionText, focused, glow, home, main, pg, time);
    }
    // getResourceName turns the numeric id into its full resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // The first missing view ends the lookup, so any later absent views go unreported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
