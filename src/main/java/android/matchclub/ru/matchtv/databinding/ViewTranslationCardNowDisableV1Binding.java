/*
 * Binds the view_translation_card_now_disable_v1 layout. inflate builds the view tree and passes
 * it to bind, which looks up eleven required child views by ID and hands them to the private
 * constructor, so the object exposes each one as a final field next to the root. bind is the only
 * path to an instance, so a binding exists only when every listed ID resolved to a view, and an
 * absent ID ends in a NullPointerException that names it. Callers may inflate a fresh tree, or
 * call bind on a tree inflated elsewhere whose root is a FrameLayout.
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

public final class ViewTranslationCardNowDisableV1Binding implements ViewBinding {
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
  public final TextView live;

  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final TextView pg;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView year;

  private ViewTranslationCardNowDisableV1Binding(@NonNull FrameLayout rootView,
      @NonNull TextView channel, @NonNull TextView date, @NonNull TextView descriptionText,
      @NonNull FrameLayout focused, @NonNull FrameLayout glow, @NonNull ImageView image,
      @NonNull TextView live, @NonNull MaterialCardView main, @NonNull TextView pg,
      @NonNull TextView time, @NonNull TextView year) {
    this.rootView = rootView;
    this.channel = channel;
    this.date = date;
    this.descriptionText = descriptionText;
    this.focused = focused;
    this.glow = glow;
    this.image = image;
    this.live = live;
    this.main = main;
    this.pg = pg;
    this.time = time;
    this.year = year;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTranslationCardNowDisableV1Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from the XML have no container to resolve
    // against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTranslationCardNowDisableV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root rather than
    // parent, while still using parent to build layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.view_translation_card_now_disable_v1, parent, false);
    // A true flag with a null parent fails with NullPointerException at addView, so callers that
    // attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTranslationCardNowDisableV1Binding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; when a check breaks out, it still holds the failing
    // ID, which the error message then names.
    int id;
    // The labeled block is only a jump target: each found view falls through to the next lookup,
    // and the return at its end is reached only when all eleven were found.
    missingId: {
      id = R.id.channel;
      // findChildViewById searches the views beneath rootView, not rootView itself, and yields
      // null when none has the ID; a view of another class under this ID fails with
      // ClassCastException at the assignment.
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
      TextView live = ViewBindings.findChildViewById(rootView, id);
      if (live == null) {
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

      id = R.id.year;
      TextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root type throws
      // ClassCastException here even after every child was found.
      return new ViewTranslationCardNowDisableV1Binding((FrameLayout) rootView, channel, date,
          descriptionText, focused, glow, image, live, main, pg, time, year);
    }
    // Example: channel, date and description_text resolve but focused does not, so id is
    // R.id.focused and the message ends with its resource name in package:id/focused form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
