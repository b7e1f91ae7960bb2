/*
 * Binds the card layout view_translation_card_v1 to typed fields. inflate builds the view tree
 * from that layout, and bind looks up fifteen child views by id under its FrameLayout root. A
 * successful bind hands them to the private constructor, and callers then reach children through
 * the public final fields and the whole card through getRoot. A missing id stops bind and throws a
 * NullPointerException naming that id, so no instance ever holds a null view.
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

public final class ViewTranslationCardV1Binding implements ViewBinding {
  /**
   * Private and reached only through getRoot; bind casts the given view to FrameLayout, so a root
   * of any other type fails there with ClassCastException.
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

  @NonNull
  public final FrameLayout lock;

  @NonNull
  public final ImageView lockImg;

  /**
   * Typed as MaterialCardView, the one child here that is not a TextView, ImageView or
   * FrameLayout; if the view under R.id.main is some other class, the generic lookup in bind fails
   * with ClassCastException at the assignment.
   */
  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final TextView pg;

  @NonNull
  public final TextView purchaseText;

  @NonNull
  public final TextView textLock;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView watch;

  @NonNull
  public final TextView year;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null.
   */
  private ViewTranslationCardV1Binding(@NonNull FrameLayout rootView, @NonNull TextView channel,
      @NonNull TextView date, @NonNull TextView descriptionText, @NonNull FrameLayout focused,
      @NonNull FrameLayout glow, @NonNull ImageView image, @NonNull FrameLayout lock,
      @NonNull ImageView lockImg, @NonNull MaterialCardView main, @NonNull TextView pg,
      @NonNull TextView purchaseText, @NonNull TextView textLock, @NonNull TextView time,
      @NonNull TextView watch, @NonNull TextView year) {
    this.rootView = rootView;
    this.channel = channel;
    this.date = date;
    this.descriptionText = descriptionText;
    this.focused = focused;
    this.glow = glow;
    this.image = image;
    this.lock = lock;
    this.lockImg = lockImg;
    this.main = main;
    this.pg = pg;
    this.purchaseText = purchaseText;
    this.textLock = textLock;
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
  public static ViewTranslationCardV1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a container
    // and the caller must add getRoot somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTranslationCardV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it; attaching is left
    // false because inflate with attach true returns the parent instead of the inflated root,
    // which bind needs.
    View root = inflater.inflate(R.layout.view_translation_card_v1, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTranslationCardV1Binding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Normal flow returns from inside this block, so the lines after it run only after a break,
    // with id still set to the lookup that failed.
    missingId: {
      // The lookup order fixes which id is reported: if both date and year are absent, the break
      // at the date check fires first and the message names date.
      id = R.id.channel;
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

      id = R.id.lock;
      FrameLayout lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.lock_img;
      ImageView lockImg = ViewBindings.findChildViewById(rootView, id);
      if (lockImg == null) {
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

      id = R.id.purchase_text;
      TextView purchaseText = ViewBindings.findChildViewById(rootView, id);
      if (purchaseText == null) {
        break missingId;
      }

      id = R.id.text_lock;
      TextView textLock = ViewBindings.findChildViewById(rootView, id);
      if (textLock == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.watch;
      TextView watch = ViewBindings.findChildViewById(rootView, id);
      if (watch == null) {
        break missingId;
      }

      id = R.id.year;
      TextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      return new ViewTranslationCardV1Binding((FrameLayout) rootView, channel, date,
          descriptionText, focused, glow, image, lock, lockImg, main, pg, purchaseText, textLock,
          time, watch, year);
    }
    // Turns the numeric id into its resource name, in the form package:id/entry, so the message
    // shows for example id/description_text rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
