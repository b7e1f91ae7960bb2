/*
 * Binds the fragment_profile_include_about layout: a PersistentFocusWrapper root holding header,
 * header1, info and version TextViews, a tabs ConstraintLayout and three Buttons. Besides the
 * usual inflate-then-bind path, the profile bindings call bind on the included view they find
 * under the id about. In that case an absent child here aborts the whole outer bind. Every field
 * is set from a successful lookup, so none is null on a finished binding.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.PersistentFocusWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentProfileIncludeAboutBinding implements ViewBinding {
  /**
   * The view passed to bind. When the profile bindings call bind, this is their included about
   * view rather than a freshly inflated layout.
   */
  @NonNull
  private final PersistentFocusWrapper rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView header1;

  @NonNull
  public final TextView info;

  @NonNull
  public final ConstraintLayout tabs;

  @NonNull
  public final Button text1;

  @NonNull
  public final Button text2;

  @NonNull
  public final Button text3;

  @NonNull
  public final TextView version;

  private FragmentProfileIncludeAboutBinding(@NonNull PersistentFocusWrapper rootView,
      @NonNull TextView header, @NonNull TextView header1, @NonNull TextView info,
      @NonNull ConstraintLayout tabs, @NonNull Button text1, @NonNull Button text2,
      @NonNull Button text3, @NonNull TextView version) {
    this.rootView = rootView;
    this.header = header;
    this.header1 = header1;
    this.info = info;
    this.tabs = tabs;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.version = version;
  }

  @Override
  @NonNull
  public PersistentFocusWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileIncludeAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileIncludeAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with parent for layout params but is not attached by the inflater. Only
    // an explicit attachToParent adds it, and then parent is required.
    View root = inflater.inflate(R.layout.fragment_profile_include_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileIncludeAboutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The eight lookups run in a fixed order. The first null breaks out with id left at that view,
    // so later ids are not examined.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header1;
      TextView header1 = ViewBindings.findChildViewById(rootView, id);
      if (header1 == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.tabs;
      ConstraintLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.text1;
      Button text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      Button text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      Button text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The root must be a PersistentFocusWrapper, or this cast throws ClassCastException. The
      // children are checked before the cast, so a wrong root type is reported only after all
      // eight children were found.
      return new FragmentProfileIncludeAboutBinding((PersistentFocusWrapper) rootView, header,
          header1, info, tabs, text1, text2, text3, version);
    }
    // Turns the failing id into its resource name for the exception text. For example, if text2 is
    // absent, the message names text2, and text3 and version are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
