/*
 * Binds the layout view_menu_v3: a FrameLayout root with a MaterialCardView main, a
 * LinearLayoutCheck main1, an arrow image, a menu image and a text. Callers inflate it or pass an
 * existing root to bind. bind looks up the five children by id in a fixed order and creates the
 * object only if all are present. A missing view stops the lookups, and a NullPointerException
 * carries that view's resource name.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.widgets.AdjustableImageView;
import android.matchclub.ru.matchtv.widgets.LinearLayoutCheck;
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

public final class ViewMenuV3Binding implements ViewBinding {
  /**
   * Returned by getRoot as a FrameLayout; bind performs that cast, so the layout must have a
   * FrameLayout at its top.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final AdjustableImageView imgMenu;

  @NonNull
  public final MaterialCardView main;

  @NonNull
  public final LinearLayoutCheck main1;

  @NonNull
  public final TextView menuText;

  /**
   * Private, so bind is the only source of instances and the non-null fields are guaranteed by its
   * checks.
   */
  private ViewMenuV3Binding(@NonNull FrameLayout rootView, @NonNull ImageView imgArrow,
      @NonNull AdjustableImageView imgMenu, @NonNull MaterialCardView main,
      @NonNull LinearLayoutCheck main1, @NonNull TextView menuText) {
    this.rootView = rootView;
    this.imgArrow = imgArrow;
    this.imgMenu = imgMenu;
    this.main = main;
    this.main1 = main1;
    this.menuText = menuText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMenuV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root instead of the parent; a non-null parent is
    // still used for layout params.
    View root = inflater.inflate(R.layout.view_menu_v3, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenuV3Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is written before each search, so a break leaves the missing view's id. Example: if main
    // is found but main1 is not, the message names main1 and menu_text is skipped.
    missingId: {
      id = R.id.img_arrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.img_menu;
      // The result is cast to AdjustableImageView; a view with this id of another class throws
      // ClassCastException rather than returning null.
      AdjustableImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      id = R.id.main;
      MaterialCardView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.main1;
      LinearLayoutCheck main1 = ViewBindings.findChildViewById(rootView, id);
      if (main1 == null) {
        break missingId;
      }

      id = R.id.menu_text;
      TextView menuText = ViewBindings.findChildViewById(rootView, id);
      if (menuText == null) {
        break missingId;
      }

      // Reached only after all five lookups returned views.
      return new ViewMenuV3Binding((FrameLayout) rootView, imgArrow, imgMenu, main, main1,
          menuText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
