/*
 * Binds the timer_translation_view layout to typed fields. inflate creates the view tree and hands
 * its root to bind, which finds the caption and timer text views among the root's descendants and
 * builds the binding from them. The root must be a ConstraintLayout, and it also serves as
 * errorLocation, so that field and getRoot return the same view. If either text view is missing,
 * bind throws a NullPointerException that names the missing id.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TimerTranslationViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView caption;

  /**
   * This is the root view itself: bind assigns it from the root instead of searching for a child,
   * so changing it changes the whole layout.
   */
  @NonNull
  public final ConstraintLayout errorLocation;

  @NonNull
  public final TextView timer;

  private TimerTranslationViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView caption,
      @NonNull ConstraintLayout errorLocation, @NonNull TextView timer) {
    this.rootView = rootView;
    this.caption = caption;
    this.errorLocation = errorLocation;
    this.timer = timer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimerTranslationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root gets layout params suited to it.
   * Attaching is done separately below, so parent must be non-null whenever attachToParent is
   * true, or addView fails.
   */
  @NonNull
  public static TimerTranslationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.timer_translation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimerTranslationViewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Checks run caption first, then timer. If both are absent, only caption is named, because
      // the search stops at the first miss.
      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the layout's root is not a ConstraintLayout, even
      // if both text views were found.
      ConstraintLayout errorLocation = (ConstraintLayout) rootView;

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      return new TimerTranslationViewBinding((ConstraintLayout) rootView, caption, errorLocation,
          timer);
    }
    // On a break, id still holds the id tried last, which getResourceName turns into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
