/*
 * Binds the menu item layout whose root is a LinearLayoutCheck, exposing an image button, a title
 * text and the root itself under the name main. Both inflate overloads end in bind, which finds
 * the two children by id and throws a NullPointerException naming the first missing one.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.LinearLayoutCheck;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewMenuMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCheck rootView;

  @NonNull
  public final AppCompatImageButton image;

  @NonNull
  public final LinearLayoutCheck main;

  @NonNull
  public final TextView title;

  private ViewMenuMainBinding(@NonNull LinearLayoutCheck rootView,
      @NonNull AppCompatImageButton image, @NonNull LinearLayoutCheck main, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.main = main;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCheck getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMenuMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the root of the layout is returned; adding to the parent
    // happens below, only on request, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_menu_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenuMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image;
      AppCompatImageButton image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // main is not looked up: it is the root cast to LinearLayoutCheck, so main and getRoot()
      // return the same object. The cast throws ClassCastException if the root is another class,
      // and id is not touched because nothing can be missing here.
      LinearLayoutCheck main = (LinearLayoutCheck) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after both image and title were found.
      return new ViewMenuMainBinding((LinearLayoutCheck) rootView, image, main, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
