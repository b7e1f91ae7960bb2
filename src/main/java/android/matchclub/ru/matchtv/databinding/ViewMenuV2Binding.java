/*
 * Binds the layout view_menu_v2, whose root is a LinearLayoutCheck holding an arrow ImageView and
 * a menu text, with the root also exposed as main. inflate leads to bind, which finds the two
 * children by id and throws a NullPointerException naming the first one it cannot find.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.LinearLayoutCheck;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewMenuV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayoutCheck rootView;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final LinearLayoutCheck main;

  @NonNull
  public final TextView menuText;

  private ViewMenuV2Binding(@NonNull LinearLayoutCheck rootView, @NonNull ImageView imgArrow,
      @NonNull LinearLayoutCheck main, @NonNull TextView menuText) {
    this.rootView = rootView;
    this.imgArrow = imgArrow;
    this.main = main;
    this.menuText = menuText;
  }

  @Override
  @NonNull
  public LinearLayoutCheck getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMenuV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root instead of the parent; attaching is done separately
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_menu_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenuV2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup records its id first, so a break reports exactly the missing view; for example,
    // if img_arrow is absent, menu_text is not looked up at all.
    missingId: {
      id = R.id.img_arrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      // The root is reused as main through a cast rather than a lookup, so main and getRoot()
      // return one object; the cast fails with ClassCastException if the root is not a
      // LinearLayoutCheck.
      LinearLayoutCheck main = (LinearLayoutCheck) rootView;

      id = R.id.menu_text;
      TextView menuText = ViewBindings.findChildViewById(rootView, id);
      if (menuText == null) {
        break missingId;
      }

      // Runs only when both imgArrow and menuText were found.
      return new ViewMenuV2Binding((LinearLayoutCheck) rootView, imgArrow, main, menuText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
