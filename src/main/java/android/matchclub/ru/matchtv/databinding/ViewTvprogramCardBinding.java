/*
 * Binds the view_tvprogram_card layout, whose root is a LinearLayout, to seven typed child fields.
 * inflate creates the tree and hands it to bind, which resolves each child by id and then passes
 * all of them to the private constructor; the fields are set once and never change. Any child that
 * cannot be found ends bind with a NullPointerException naming its id.
 */
package android.matchclub.ru.matchtv.databinding;

import android.matchclub.ru.matchtv.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewTvprogramCardBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to LinearLayout, so passing a root of
   * another class throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView channel;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final LinearLayout infoField;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final ImageView play;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView timeText;

  private ViewTvprogramCardBinding(@NonNull LinearLayout rootView, @NonNull TextView channel,
      @NonNull TextView descriptionText, @NonNull LinearLayout infoField,
      @NonNull ImageView mainImage, @NonNull ImageView play, @NonNull TextView price,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.channel = channel;
    this.descriptionText = descriptionText;
    this.infoField = infoField;
    this.mainImage = mainImage;
    this.play = play;
    this.price = price;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTvprogramCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTvprogramCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at this call; adding the root by hand afterwards keeps the returned
    // view the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.view_tvprogram_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTvprogramCardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Reaching the end of this block means a break happened; id then holds the first id whose
    // lookup returned null, for example R.id.price when channel through play were found.
    missingId: {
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

      id = R.id.info_field;
      LinearLayout infoField = ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.main_image;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      return new ViewTvprogramCardBinding((LinearLayout) rootView, channel, descriptionText,
          infoField, mainImage, play, price, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partial binding keeps every public field non-null for
    // callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
